package com.elvovia.ad.internal.ad.custom_layout;

// The time range, sound and playback state in which a layout object or click area is active.
public final class TriggerCondition {
    public final TimeRange timeRange;
    public final int sound;
    public final int playback;

    public TriggerCondition(TimeRange timeRange, int sound, int playback) {
        this.timeRange = timeRange;
        this.sound = sound;
        this.playback = playback;
    }
}
