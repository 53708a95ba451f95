package io.privonor.wave

/**
 * A click on a shown ad: the ad, the URL the click leads to when the ad has no click URL of its
 * own, the tracking URLs and the click's extras.
 */
data class AdDismissEvent(
    val ad: AdDetails,
    val fallbackUrl: String?,
    val trackingUrls: List<String>,
    val extras: Map<String, String>,
)
