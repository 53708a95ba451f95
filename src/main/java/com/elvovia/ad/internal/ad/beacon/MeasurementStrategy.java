package com.elvovia.ad.internal.ad.beacon;

import com.elvovia.ad.EnumConverter;

// The way a measurement event is measured, as an int of EnumConverter; getValue gives the number that an ad response uses for it.
public final class MeasurementStrategy {
    private MeasurementStrategy() {
    }

    public static int getValue(int type) {
        return EnumConverter.ordinal(type);
    }
}
