package io.privonor.wave.sdk.banner

/**
 * Receives the load, show and dismiss events of a banner ad.
 */
interface PrivonorBannerAdListener {
    fun onBannerAdLoaded()
    fun onBannerAdLoadFailed(exception: Exception)
    fun onBannerAdShown()
    fun onBannerAdDismissed()
}
