/*
 * Tests that setting a speed reaches both game engines and the hooked sleep. A speed of 2 must
 * become the speed scaler's value and appear in time-scale scripts for Laya and Cocos. Disabling
 * speed must bring both back to 1. A hooked Thread.sleep and the hook's beforeCall may shorten
 * delays only while settings are enabled and speed is above 1.
 */
package app.callback;

import static org.junit.Assert.*;

import _sg.config.Settings;
import _sg.speed.SpeedController;

import com.ssy185.sdk.api.GameSpeederSdk;

import layaair.game.browser.ConchJNI;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.LongFunction;

import standin.HookEngine;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {
    private final SpeedController speed = SpeedController.get();

    @Test
    public void speedReachesCocosAndLayaAndDropsToOneWhenDisabled() throws Exception {
        Settings.enabled = true;
        SpeedController.sleepDivisor = 20;
        speed.setSpeed(2f);
        assertEquals(2f, speed.speedScaler.scale(), 0);
        assertTrue(ConchJNI.scripts.contains("Laya.timer.scale=2.0"));
        // The Cocos script arrives asynchronously and is polled for, while the Laya script is
        // checked at once.
        Wait.until(() -> Cocos2dxJavascriptJavaBridge.scripts.contains("cc.director.getScheduler().setTimeScale(2.0)"));
        GameSpeederSdk.disableSpeed();
        assertEquals(1f, speed.speedScaler.scale(), 0);
        Wait.until(() -> Cocos2dxJavascriptJavaBridge.scripts.contains("cc.director.getScheduler().setTimeScale(1.0)"));
    }

    @Test
    public void hookedSleepIsShortenedOnlyWhenSpedUp() throws Exception {
        Settings.enabled = true;
        speed.setSpeed(2f);
        long start = System.nanoTime();
        HookEngine.call(Thread.class.getMethod("sleep", long.class), null, 1000L);
        long ms = (System.nanoTime() - start) / 1_000_000;
        // At speed 2 a 1000 ms sleep should take about 500 ms; staying under 900 proves it was
        // shortened while allowing for scheduling delay.
        assertTrue(ms + " ms", ms >= 500 && ms < 900);

        LongFunction<Object> hooked = delay -> {
            Object[] args = {delay};
            // Runs the hook directly with a setter that writes into args, so the rewritten delay
            // can be read back without sleeping.
            TokenCheckCallback.THIRD_INSTANCE.beforeCall(null, args, (index, value) -> args[index] = value);
            return args[0];
        };
        // A delay of 0 stays 0; disabled settings or a speed of 1 leave 1000 unchanged.
        assertEquals(0L, hooked.apply(0));
        Settings.enabled = false;
        assertEquals(1000L, hooked.apply(1000));
        Settings.enabled = true;
        speed.setSpeed(1f);
        assertEquals(1000L, hooked.apply(1000));
    }
}
