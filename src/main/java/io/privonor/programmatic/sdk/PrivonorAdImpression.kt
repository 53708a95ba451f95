/*
 * Carries one ad impression's user, placement, unit, network and optional revenue, plus fields
 * derived from those values.
 */
package io.privonor.programmatic.sdk

data class PrivonorAdImpression(
    val userId: String,
    val placementId: String,
    val adUnit: String,
    val adNetwork: String,
    val revenue: Double?
) {
    val currency: String? = if (revenue != null) "USD" else null
    val appId: String = ""
    val type: String = adUnit
    val bidderName: String = adNetwork
}
