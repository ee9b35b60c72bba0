/*
 * Adds a single text view to an activity's content at margin offsets and keeps it, so a repeated
 * start on the same context does nothing.
 */
package _sg.metrics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows the SDK's floating entry over an activity: a plain placeholder with a word on it. */
public final class Scheduler {
    private static final Scheduler INSTANCE = new Scheduler();
    private TextView entry;

    public static Scheduler get() {
        return INSTANCE;
    }

    public void start(Context context, int x, int y) {
        // Only the identical context counts: a new activity gets a fresh view, and the old one
        // stays where it was added.
        if (entry != null && entry.getContext() == context) {
            return;
        }
        // context must be an Activity, or the cast below throws ClassCastException.
        entry = new TextView(context);
        entry.setText("加速");
        entry.setTextColor(Color.WHITE);
        entry.setBackgroundColor(0xFF1E6FD9);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pixel margins from the top-left of the content frame.
        params.leftMargin = x;
        params.topMargin = y;
        ((Activity) context).addContentView(entry, params);
    }
}
