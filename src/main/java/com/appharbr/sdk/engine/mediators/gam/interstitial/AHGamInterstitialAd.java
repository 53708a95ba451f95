package com.appharbr.sdk.engine.mediators.gam.interstitial;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/**
 * The host's holder of an Ad Manager interstitial that the SDK watches: the host hands it to AppHarbr.addInterstitial
 * with its load callback, and the SDK puts the loaded ad in it.
 */
public class AHGamInterstitialAd {
    private AdManagerInterstitialAd interstitialAd;

    public AdManagerInterstitialAd getGamInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(AdManagerInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
