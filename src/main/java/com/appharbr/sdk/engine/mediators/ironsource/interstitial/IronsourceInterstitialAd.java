package com.appharbr.sdk.engine.mediators.ironsource.interstitial;

/**
 * An ironSource (LevelPlay) interstitial placement as the host hands it to the SDK to watch: ironSource shows its
 * ads by placement, with no ad object of its own.
 */
public class IronsourceInterstitialAd {
    private final String placementId;

    public IronsourceInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
