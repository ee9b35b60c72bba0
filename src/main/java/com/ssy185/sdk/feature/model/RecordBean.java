package com.ssy185.sdk.feature.model;

/** One recorded touch: a tap at (x, y), or with type 4 a swipe from there to (endX, endY). */
public final class RecordBean {
    private final int type;
    /**
     * Null for taps in the tests.
     */
    private final String tag;
    /**
     * Window pixels, handed straight to MotionEvent.obtain. endX and endY matter only for swipes.
     */
    public final float x;
    public final float y;
    public final float endX;
    public final float endY;

    public RecordBean(int type, String tag, float x, float y, float endX, float endY) {
        this.type = type;
        this.tag = tag;
        this.x = x;
        this.y = y;
        this.endX = endX;
        this.endY = endY;
    }

    public int getType() {
        return type;
    }

    /** The tag of this swipe's spot view. */
    public String getTag() {
        return tag;
    }
}
