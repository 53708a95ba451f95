/*
 * One beacon of an ad: its type as an int, the measurement event that is its condition, and its
 * parameters.
 */
package com.elvovia.ad.internal.ad.beacon;

import java.util.List;

public final class Beacon {
    public final int type;
    public final MeasurementEvent condition;
    public final List<BeaconParam> params;

    public Beacon(int type, MeasurementEvent condition, List<BeaconParam> params) {
        this.type = type;
        this.condition = condition;
        this.params = params;
    }
}
