/*
 * Registered by init for the whole application. On every resume it keeps the activity and posts
 * itself to the main thread, where the test sees the method named in ConfigStore called on that
 * activity.
 */
package _sg.feature;

import _sg.util.UidManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.callback.RunnableTask;

public final class ResumeHandler implements Application.ActivityLifecycleCallbacks {
    public Object target;

    @Override
    public void onActivityResumed(Activity activity) {
        target = activity;
        UidManager.handler.post(new RunnableTask(this));
    }

    /** Calls the named public no-argument method on the resumed activity. */
    public void invokeMethodByConfig(String config) throws Exception {
        if (config != null) {
            // getMethod finds only public methods, inherited ones included. A missing name throws
            // NoSuchMethodException, and an exception from the method arrives wrapped in
            // InvocationTargetException, both thrown to the caller.
            target.getClass().getMethod(config).invoke(target);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
