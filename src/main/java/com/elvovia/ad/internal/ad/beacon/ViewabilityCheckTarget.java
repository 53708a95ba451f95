/*
 * Names the view that viewability is checked on. The values start at 0, unlike EnumConverter's
 * 1-based ints.
 */
package com.elvovia.ad.internal.ad.beacon;

public enum ViewabilityCheckTarget {
    AD_VIEW(0),
    CONTENT(1);

    public final int value;

    ViewabilityCheckTarget(int value) {
        this.value = value;
    }
}
