package com.ssy185.sdk.feature.view;

import _sg.feature.SpotRegistry;

import android.content.Context;
import android.view.View;

/** The spot of a recorded swipe, registered under its tag. */
public class GmTouchSwipeSpotView extends View {
    public GmTouchSwipeSpotView(Context context, String tag) {
        super(context);
        // Registering here means a new view with an old tag replaces the old view.
        SpotRegistry.INSTANCE.register(tag, this);
    }

    /** Puts the spot back where it started. */
    public void reset() {
        // Clears translation only. The layout position is untouched.
        setTranslationX(0);
        setTranslationY(0);
    }
}
