package io.privonor.wave.dsp.ads

interface PrivonorAdsRewardedAdLoadListener : PrivonorAdsAdLoadListener {
    /**
     * Called when the rewarded video placement has been received and successfully constructed.
     *
     * @param ad The constructed rewarded video placement object.
     */
    fun onAdLoaded(ad: PrivonorAdsRewardedAd)
}
