/*
 * Reward amount and currency passed to PrivonorAdsRewardedAdListener.onUserRewarded.
 */
package io.privonor.wave.dsp.ads

data class PrivonorAdsReward(
    val amount: Float,
    val currency: String
)
