/*
 * Display lifecycle callbacks shared by interstitial and rewarded ad listeners.
 */
package io.privonor.wave.dsp.ads

interface PrivonorAdsFullscreenAdListener {
    fun onAdDisplayed()

    fun onAdClosed()

    fun onAdClicked()

    fun onAdDisplayFailed(exception: PrivonorAdsAdDisplayFailureException)
}
