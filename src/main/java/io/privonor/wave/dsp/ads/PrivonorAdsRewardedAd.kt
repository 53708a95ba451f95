package io.privonor.wave.dsp.ads

import io.privonor.wave.FullscreenAdManager

class PrivonorAdsRewardedAd internal constructor(id: String, placementId: String) :
    PrivonorAdsFullscreenAd(id, placementId) {
    /**
     * Rewarded ad event listener.
     *
     * @see isAvailable
     */
    var listener: PrivonorAdsRewardedAdListener? = null

    /**
     * Shows the given rewarded ad video placement.
     */
    override fun show() {
        FullscreenAdManager.show(id, listener)
    }
}
