/*
 * Polls a condition for tests: each round drains the Robolectric main looper first, then checks,
 * retrying every 10 ms for up to 5 s.
 */
package app.callback;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

final class Wait {
    /** Runs the main looper until done holds, for 5 s at most. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
