package io.privonor.wave.dsp.ads

interface PrivonorAdsInterstitialAdLoadListener : PrivonorAdsAdLoadListener {
    /**
     * Called when the interstitial ad has been received and successfully constructed.
     *
     * @param ad The constructed interstitial ad object.
     */
    fun onAdLoaded(ad: PrivonorAdsInterstitialAd)
}
