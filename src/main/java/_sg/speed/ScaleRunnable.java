/*
 * Sets the engine scheduler's time scale by evaluating a script line through its JavaScript
 * bridge, found by reflection.
 */
package _sg.speed;

import android.util.Log;

/** Hands the speed to Cocos; run on Cocos' GL thread. */
public final class ScaleRunnable implements Runnable {
    private final float speed;

    public ScaleRunnable(float speed) {
        this.speed = speed;
    }

    @Override
    public void run() {
        try {
            // The float goes in as Java prints it, e.g. 2.0f gives setTimeScale(2.0). A missing
            // bridge class is caught here.
            Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge")
                    .getMethod("evalString", String.class)
                    .invoke(null, "cc.director.getScheduler().setTimeScale(" + speed + ")");
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }
}
