/*
 * Receives a bidding token; before initialization PrivonorAds passes an empty string.
 */
package io.privonor.wave.dsp.ads

fun interface BiddingTokenListener {
    fun onTokenReady(token: String)
}
