/*
 * Final step of the icon chain: it stores the delivered file, which may be null, as the
 * SpeedInfo's cover and then runs the completion Runnable.
 */
package app.callback;

import _sg.data.SpeedInfo;

import java.io.File;

public final class IconTargetCallback implements IconLoader.IconCallback {

    public final SpeedInfo target;
    public final Runnable done;

    public IconTargetCallback(SpeedInfo target, Runnable done) {
        this.target = target;
        this.done = done;
    }

    @Override
    public void onIconReady(boolean ok, File iconFile) {
        target.coverFile = iconFile;
        done.run();
    }
}
