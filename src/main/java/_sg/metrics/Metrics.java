/*
 * Wraps a Context to read the display's pixel width; of makes a new wrapper each call. The width
 * follows the current orientation.
 */
package _sg.metrics;

import android.content.Context;

public final class Metrics {
    private final Context context;

    private Metrics(Context context) {
        this.context = context;
    }

    public static Metrics of(Context context) {
        return new Metrics(context);
    }

    /** The screen width in pixels. */
    public int getSize() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
