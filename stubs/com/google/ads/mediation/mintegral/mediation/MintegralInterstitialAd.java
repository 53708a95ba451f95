// Stand-in for Mintegral's Google Mobile Ads mediation adapter interstitial: it holds the handler it loads.
package com.google.ads.mediation.mintegral.mediation;

public class MintegralInterstitialAd {
    private final Object handler;

    public MintegralInterstitialAd(Object handler) {
        this.handler = handler;
    }
}
