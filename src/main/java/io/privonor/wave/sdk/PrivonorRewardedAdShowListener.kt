/*
 * Adds a reward callback, carrying a Float amount, to the show callbacks.
 */
package io.privonor.wave.sdk

interface PrivonorRewardedAdShowListener : PrivonorAdShowListener {
    fun onAdRewarded(reward: Float)
}
