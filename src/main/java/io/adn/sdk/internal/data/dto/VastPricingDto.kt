/*
 * Holds a VAST pricing model and currency, either of which may be missing.
 */
package io.adn.sdk.internal.data.dto

internal data class VastPricingDto(
    val model: String?,
    val currency: String?,
)
