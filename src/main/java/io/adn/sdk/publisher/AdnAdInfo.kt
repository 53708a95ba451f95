/*
 * Describes a loaded ad; only price is required, and every other field defaults to null.
 */
package io.adn.sdk.publisher

public data class AdnAdInfo(
    val creativeId: String? = null,
    val creativeType: String? = null,
    val campaignId: String? = null,
    val price: Double,
    val id: String? = null,
)
