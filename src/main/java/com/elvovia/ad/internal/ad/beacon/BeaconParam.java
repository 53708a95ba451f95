/*
 * One key and value pair among a beacon's parameters.
 */
package com.elvovia.ad.internal.ad.beacon;

public final class BeaconParam {
    public final String key;
    public final String value;

    public BeaconParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
