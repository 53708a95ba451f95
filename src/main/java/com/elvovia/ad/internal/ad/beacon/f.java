package com.elvovia.ad.internal.ad.beacon;

// A beacon sent at the start or the end of an ad.
public final class f {
}
