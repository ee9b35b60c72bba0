package com.ssy185.sdk.feature.view;

import _sg.listener.SizeListener;

import android.content.Context;
import android.view.View;

import app.callback.RunnableTask;

import java.util.ArrayList;
import java.util.List;

/** A touch spot; in mode 0 it reports its measured width once its size is known. */
public class GmTouchSpotView extends View {
    /**
     * Defaults to 0, the reporting mode.
     */
    public int mode;
    /**
     * Not thread-safe, so add listeners on the main thread.
     */
    public final List<SizeListener> sizeListeners = new ArrayList<>();

    public GmTouchSpotView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so listeners run after this layout pass, not during it.
        post(new RunnableTask(this));
    }
}
