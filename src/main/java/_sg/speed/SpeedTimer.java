/*
 * Schedules one task 500 ms after start on a daemon timer thread. The task only posts itself to
 * the main thread, carrying this owner so the work there can read the context and flag.
 */
package _sg.speed;

import _sg.config.Settings;
import _sg.util.UidManager;

import android.content.Context;

import app.callback.RunnableTask;

import java.util.Timer;
import java.util.TimerTask;

/** Shows the floating entry shortly after the speed info arrives, if speed was on then. */
public final class SpeedTimer {
    public final Timer timer = new Timer(true);
    /**
     * Copied when the timer is built; a later change to Settings.enabled does not reach it.
     */
    public final boolean enabled = Settings.enabled;
    public final Context context;

    public SpeedTimer(Context context) {
        this.context = context;
    }

    public void start() {
        timer.schedule(new FlushTimerTask(this), 500);
    }

    public static final class FlushTimerTask extends TimerTask {
        public final SpeedTimer owner;

        public FlushTimerTask(SpeedTimer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            UidManager.handler.post(new RunnableTask(this));
        }
    }
}
