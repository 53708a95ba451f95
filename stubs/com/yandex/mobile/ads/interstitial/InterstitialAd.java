// Stand-in for Yandex's interstitial: it keeps the ad response (the ad's JSON) it was loaded with.
package com.yandex.mobile.ads.interstitial;

public class InterstitialAd {
    private final String adUnitId;
    private final String response;

    public InterstitialAd(String adUnitId, String response) {
        this.adUnitId = adUnitId;
        this.response = response;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
