/*
 * Names what viewability measures, display or video. The values start at 0, unlike EnumConverter's
 * 1-based ints.
 */
package com.elvovia.ad.internal.ad.beacon;

public enum ViewabilityType {
    DISPLAY(0),
    VIDEO(1);

    public final int value;

    ViewabilityType(int value) {
        this.value = value;
    }
}
