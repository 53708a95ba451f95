/*
 * Callback that receives one PrivonorAdImpression for each reported impression.
 */
package io.privonor.wave.sdk

interface PrivonorImpressionDataListener {
    fun onImpression(impression: PrivonorAdImpression)
}
