/*
 * What a beacon's condition measures: the clock type and the strategy as ints, a timestamp, and
 * the viewability config to apply.
 */
package com.elvovia.ad.internal.ad.beacon;

public final class MeasurementEvent {
    public final int clockType;
    public final int strategy;
    public final long timestamp;
    public final ViewabilityConfig viewability;

    public MeasurementEvent(int clockType, int strategy, long timestamp, ViewabilityConfig viewability) {
        this.clockType = clockType;
        this.strategy = strategy;
        this.timestamp = timestamp;
        this.viewability = viewability;
    }
}
