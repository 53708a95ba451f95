package com.appharbr.sdk.engine.mediators.ironsource.rewarded;

/**
 * An ironSource (LevelPlay) rewarded placement as the host hands it to the SDK to watch: ironSource shows its
 * ads by placement, with no ad object of its own.
 */
public class IronsourceRewardedAd {
    private final String placementId;

    public IronsourceRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
