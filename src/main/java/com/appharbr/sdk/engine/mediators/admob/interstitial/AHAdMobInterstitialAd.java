package com.appharbr.sdk.engine.mediators.admob.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The host's holder of an AdMob interstitial that the SDK watches: the host hands it to AppHarbr.addInterstitial with
 * its load callback, and the SDK puts the loaded ad in it.
 */
public class AHAdMobInterstitialAd {
    private InterstitialAd interstitialAd;

    public InterstitialAd getAdMobInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
