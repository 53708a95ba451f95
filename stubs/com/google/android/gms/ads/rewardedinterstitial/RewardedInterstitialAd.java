// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd: a loaded rewarded interstitial and its response.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdResponse;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedInterstitialAd {
    private final AdResponse adResponse;
    private FullScreenContentCallback fullScreenContentCallback;

    protected RewardedInterstitialAd(AdResponse adResponse) {
        this.adResponse = adResponse;
    }

    public String getAdUnitId() {
        return adResponse.getAdUnitId();
    }

    public ResponseInfo getResponseInfo() {
        return adResponse.getResponseInfo();
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }
}
