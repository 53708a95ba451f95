package io.privonor.wave.dsp.ads

import io.privonor.wave.FullscreenAdManager

class PrivonorAdsInterstitialAd internal constructor(id: String, placementId: String) :
    PrivonorAdsFullscreenAd(id, placementId) {
    /**
     * Interstitial ad event listener.
     *
     * @see isAvailable
     */
    var listener: PrivonorAdsInterstitialAdListener? = null

    /**
     * Shows the given interstitial ad.
     */
    override fun show() {
        FullscreenAdManager.show(id, listener)
    }
}
