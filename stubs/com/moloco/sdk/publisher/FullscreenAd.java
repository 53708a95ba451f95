// Stand-in for Moloco's full-screen ad (interstitial and rewarded): it keeps the bid response (OpenRTB JSON) its
// load was given.
package com.moloco.sdk.publisher;

public class FullscreenAd {
    private final String adUnitId;
    private String bidResponse;

    public FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad from the given bid response. */
    public void load(String bidResponse) {
        this.bidResponse = bidResponse;
    }

    public boolean isLoaded() {
        return bidResponse != null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void destroy() {
        bidResponse = null;
    }
}
