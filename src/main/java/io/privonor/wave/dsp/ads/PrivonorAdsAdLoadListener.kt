/*
 * Shared failure callback for interstitial and rewarded ad load listeners.
 */
package io.privonor.wave.dsp.ads

interface PrivonorAdsAdLoadListener {
    fun onAdLoadFailed(exception: PrivonorAdsAdLoadFailureException)
}
