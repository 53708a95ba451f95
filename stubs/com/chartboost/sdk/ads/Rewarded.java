// Stand-in for Chartboost's rewarded ad: it keeps the ad response (adm, encoding, impression and creative ids) its
// load was given.
package com.chartboost.sdk.ads;

import java.util.Map;

public class Rewarded implements Ad {
    private final String location;
    private Map<String, String> response;

    public Rewarded(String location) {
        this.location = location;
    }

    /** Loads the ad from the given ad response. */
    public void cache(Map<String, String> response) {
        this.response = response;
    }

    @Override
    public String getLocation() {
        return location;
    }
}
