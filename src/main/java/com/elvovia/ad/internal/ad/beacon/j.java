package com.elvovia.ad.internal.ad.beacon;

// The set of beacons of an ad.
public final class j {
}
