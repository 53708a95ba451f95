/*
 * Carries per-bid metadata; price is required, every identifier defaults to null.
 */
package io.adn.sdk.internal.domain.model.ad

data class BidExtra(
        val id: String? = null,
        val bidId: String? = null,
        val price: Double,
        val creativeId: String? = null,
        val campaignId: String? = null
)
