package com.elvovia.ad.internal.ad.beacon;

import com.elvovia.ad.EnumConverter;

// The beacon's trigger, as an int of EnumConverter; getValue gives the number that an ad response uses for it.
public final class BeaconType {
    private BeaconType() {
    }

    public static int getValue(int type) {
        return EnumConverter.ordinal(type);
    }
}
