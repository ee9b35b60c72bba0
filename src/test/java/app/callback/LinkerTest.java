/*
 * Checks touch replay, the spot view's width report and the resume hook under Robolectric. A game
 * activity records each dispatched touch as action@x,y and counts calls to its resume method.
 */
package app.callback;

import static org.junit.Assert.*;

import _sg.feature.ConfigStore;
import _sg.feature.Linker;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;

import com.ssy185.sdk.GameSpeedZhipianSdk;
import com.ssy185.sdk.feature.model.GmSpaceLinkerConfig;
import com.ssy185.sdk.feature.model.RecordBean;
import com.ssy185.sdk.feature.view.GmTouchSpotView;
import com.ssy185.sdk.feature.view.GmTouchSwipeSpotView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class LinkerTest {
    public static class GameActivity extends Activity {
        /**
         * Copy-on-write, so the list can be read while touches are still being added.
         */
        final List<String> touches = new CopyOnWriteArrayList<>();
        int resumed;

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            touches.add(event.getAction() + "@" + (int) event.getX() + "," + (int) event.getY());
            // Returns true without calling super, so the events reach no view.
            return true;
        }

        public void onGameResume() {
            resumed++;
        }
    }

    private final GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

    @Test
    public void linkerReplaysTapsAndSwipesUntilStoppedAndResetsSwipeSpots() throws Exception {
        GmTouchSwipeSpotView spot = new GmTouchSwipeSpotView(game, "swipe");
        spot.setTranslationX(50);
        GmSpaceLinkerConfig config = new GmSpaceLinkerConfig(
                List.of(new RecordBean(1, null, 1, 2, 0, 0), new RecordBean(4, "swipe", 3, 4, 5, 6)));
        // fps 600 scales every delay to a tenth, keeping the replay loop fast.
        Linker.instance.fps = 600;
        Linker.instance.play(game, config);
        Wait.until(() -> game.touches.size() >= 6);
        config.setPlayStatus(false);
        // Action codes are 0 down, 1 up and 2 move. The tap gives down and up at 1,2; the swipe
        // gives a down at 3,4, then move and up at 5,6. The sixth event shows the list started
        // over.
        assertEquals(List.of("0@1,2", "1@1,2", "0@3,4", "2@5,6", "1@5,6", "0@1,2"), game.touches.subList(0, 6));
        // The swipe record brought its tagged spot from 50 back to 0.
        assertEquals(0, spot.getTranslationX(), 0);
        // Two pauses with the looper drained: the count must not grow once play status is false.
        Thread.sleep(150);
        ShadowLooper.idleMainLooper();
        int count = game.touches.size();
        Thread.sleep(150);
        ShadowLooper.idleMainLooper();
        assertEquals(count, game.touches.size());
        // A swipe whose tag has no registered spot must not throw.
        new RunnableTask(new RecordBean(4, "unknown", 0, 0, 0, 0)).run();
    }

    @Test
    public void touchSpotReportsItsWidthOnlyInModeZero() throws Exception {
        List<Integer> widths = new ArrayList<>();
        GmTouchSpotView zero = new GmTouchSpotView(game);
        GmTouchSpotView one = new GmTouchSpotView(game);
        // A spot in mode 1 reports no width.
        one.mode = 1;
        zero.sizeListeners.add(widths::add);
        one.sizeListeners.add(widths::add);
        game.addContentView(zero, new LayoutParams(120, 40));
        game.addContentView(one, new LayoutParams(80, 40));
        // Waits for layout to give the second view its 80 px width.
        Wait.until(() -> one.getWidth() == 80);
        ShadowLooper.idleMainLooper();
        // Only the mode-zero view, 120 px wide, reported.
        assertEquals(List.of(120), widths);
    }

    @Test
    public void resumeCallsTheConfiguredMethodAndLogsAMissingOne() {
        // init registers the resume handler with the application, so activities built later are
        // hooked.
        GameSpeedZhipianSdk.init(game);
        ConfigStore.INSTANCE.setConfig("onGameResume");
        GameActivity resumed = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The new activity's resume called onGameResume exactly once.
        assertEquals(1, resumed.resumed);
        // Passes as long as no exception from the missing method reaches the test; nothing is
        // asserted.
        ConfigStore.INSTANCE.setConfig("missing");
        Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }
}
