/*
 * Maps tags to swipe spot views; each view registers itself when built, and a later view with the
 * same tag replaces the earlier one.
 */
package _sg.feature;

import com.ssy185.sdk.feature.view.GmTouchSwipeSpotView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The swipe spot views by tag. */
public final class SpotRegistry {
    public static final SpotRegistry INSTANCE = new SpotRegistry();
    private final Map<String, GmTouchSwipeSpotView> views = new ConcurrentHashMap<>();

    public void register(String tag, GmTouchSwipeSpotView view) {
        views.put(tag, view);
    }

    /**
     * Null for an unknown tag; ConcurrentHashMap also makes a null tag throw.
     */
    public GmTouchSwipeSpotView find(String tag) {
        return views.get(tag);
    }
}
