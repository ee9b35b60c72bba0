/*
 * Holds one process-wide speed. setSpeed stores it; the first call also starts a worker thread
 * over the controller and hooks Thread.sleep through every hook engine ServiceLoader finds. Every
 * call then hands a Laya timer script to a task. SpeedScaler reads the value back, giving 1 while
 * Settings.enabled is off.
 */
package _sg.speed;

import _sg.config.Settings;

import app.callback.RunnableTask;
import app.callback.TokenCheckCallback;

import com.ssy185.sdk.java_hook.IJavaHooker;

import java.lang.reflect.Method;
import java.util.ServiceLoader;

/** Keeps the game's speed and hands it to the engines. */
public final class SpeedController {
    private static final SpeedController INSTANCE = new SpeedController();
    public static Integer sleepDivisor = 1;
    public final SpeedScaler speedScaler = new SpeedScaler();
    /**
     * volatile, so the worker thread and the scaler see a new value without locking.
     */
    private volatile float speed = 1f;
    private boolean started;

    public static SpeedController get() {
        return INSTANCE;
    }

    public final class SpeedScaler {
        /** The set speed while speed is enabled, else 1. */
        public float scale() {
            return Settings.enabled ? speed : 1f;
        }
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // The lock makes the start-and-hook step run once even if two threads set the speed
        // together; speed is written before it.
        synchronized (this) {
            if (!started) {
                started = true;
                new Thread(new RunnableTask(this), "sg-speed").start();
                try {
                    Method sleep = Thread.class.getMethod("sleep", long.class);
                    for (IJavaHooker hooker : ServiceLoader.load(IJavaHooker.class)) {
                        hooker.hook(sleep, TokenCheckCallback.THIRD_INSTANCE);
                    }
                } catch (NoSuchMethodException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        new RunnableTask("Laya.timer.scale=" + speed).run();
    }
}
