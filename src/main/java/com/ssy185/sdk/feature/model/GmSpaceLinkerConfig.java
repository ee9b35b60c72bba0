package com.ssy185.sdk.feature.model;

import java.util.List;

/** A recorded list that the linker replays while its play status is true. */
public final class GmSpaceLinkerConfig {
    private final List<RecordBean> recordBeanList;
    /**
     * Volatile, so a stop from another thread reaches the replay thread.
     */
    private volatile boolean playStatus;

    public GmSpaceLinkerConfig(List<RecordBean> recordBeanList) {
        // Kept as given, so the caller's later changes show up in replays.
        this.recordBeanList = recordBeanList;
    }

    public boolean getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public List<RecordBean> getRecordBeanList() {
        return recordBeanList;
    }
}
