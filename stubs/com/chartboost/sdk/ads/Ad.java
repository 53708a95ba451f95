// Stand-in for Chartboost's ad interface.
package com.chartboost.sdk.ads;

public interface Ad {
    String getLocation();
}
