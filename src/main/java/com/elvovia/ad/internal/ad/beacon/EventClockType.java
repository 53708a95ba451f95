package com.elvovia.ad.internal.ad.beacon;

import com.elvovia.ad.EnumConverter;

// The clock that a measurement event is timed by, as an int of EnumConverter; getValue gives the number that an ad response uses for it.
public final class EventClockType {
    private EventClockType() {
    }

    public static int getValue(int type) {
        return EnumConverter.ordinal(type);
    }
}
