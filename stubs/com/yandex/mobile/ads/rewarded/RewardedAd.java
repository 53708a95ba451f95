// Stand-in for Yandex's rewarded ad: it keeps the ad response (the ad's JSON) it was loaded with.
package com.yandex.mobile.ads.rewarded;

public class RewardedAd {
    private final String adUnitId;
    private final String response;

    public RewardedAd(String adUnitId, String response) {
        this.adUnitId = adUnitId;
        this.response = response;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
