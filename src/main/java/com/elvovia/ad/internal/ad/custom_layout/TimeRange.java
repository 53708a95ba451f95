package com.elvovia.ad.internal.ad.custom_layout;

// When a layout object shows: a range type of EnumConverter and its start and end.
public final class TimeRange {
    public final int type;
    public final Integer start;
    public final Integer end;

    public TimeRange(int type, Integer start, Integer end) {
        this.type = type;
        this.start = start;
        this.end = end;
    }
}
