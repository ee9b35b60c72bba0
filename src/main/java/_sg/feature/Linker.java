/*
 * Replays recorded touches on one activity. play stores the activity, marks the config playing and
 * starts a worker thread over it. Each record becomes synthetic MotionEvents dispatched on the UI
 * thread. The tests show taps and swipes replayed in list order, repeating until the play status
 * is set false.
 */
package _sg.feature;

import _sg.util.UidManager;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.callback.RunnableTask;

import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig;
import com.ssy185.sdk.feature.model.RecordBean;

/** Replays recorded taps and swipes on an activity's window. */
public final class Linker {
    public static Linker instance = new Linker();
    public int fps = 60;
    private Activity activity;

    public void play(Activity activity, GmSpaceLinkerConfig cfg) {
        this.activity = activity;
        cfg.setPlayStatus(true);
        new Thread(new RunnableTask(cfg)).start();
    }

    public long sleepByFpsConfig(long ms) {
        // Scales a recorded delay to the fps setting: at the default 60 it returns ms unchanged,
        // and at 600 a 100 ms pause becomes 10 ms. fps of 0 throws ArithmeticException.
        return ms * 60 / fps;
    }

    public void handleRecord(GmSpaceLinkerConfig cfg, RecordBean r) {
        touch(MotionEvent.ACTION_DOWN, r.x, r.y);
        touch(MotionEvent.ACTION_UP, r.x, r.y);
    }

    public void handleLink(GmSpaceLinkerConfig cfg, RecordBean r) {
        touch(MotionEvent.ACTION_DOWN, r.x, r.y);
        touch(MotionEvent.ACTION_MOVE, r.endX, r.endY);
        // A swipe is a down at the start, one move straight to the end point and an up there, with
        // nothing in between.
        touch(MotionEvent.ACTION_UP, r.endX, r.endY);
        // After the swipe, the record goes to the main thread; the test sees the spot registered
        // under its tag back at zero translation.
        UidManager.handler.post(new RunnableTask(r));
    }

    private void touch(int action, float x, float y) {
        // Captured now, so a later play on another activity does not redirect events already
        // queued.
        Activity target = activity;
        target.runOnUiThread(() -> {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            target.dispatchTouchEvent(event);
            event.recycle();
        });
    }
}
