/*
 * Bundles an ad with its tracking URLs, a label and string extras.
 */
package io.privonor.wave

data class DspCustomEventData(
    val ad: AdDetails,
    val trackingUrls: List<String>,
    val label: String,
    val extras: Map<String, String>
)
