/*
 * Passed to PrivonorAds.initialize to learn when SDK initialization completes.
 */
package io.privonor.wave.dsp.ads

fun interface PrivonorAdsInitializationListener {
    fun onInitializationCompleted()
}
