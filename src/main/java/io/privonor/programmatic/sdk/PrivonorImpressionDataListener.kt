/*
 * Single-method callback, usable as a lambda, that receives ad impressions.
 */
package io.privonor.programmatic.sdk

fun interface PrivonorImpressionDataListener {
    fun onImpression(impression: PrivonorAdImpression)
}
