/*
 * Holds one bid response decoded by kotlinx.serialization, where only adm and price cannot be
 * null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class BidResponseDto(
    val adm: String,
    val sor: String?,
    val adc: AdConfigDto?,
    val promotedApp: PromotedAppDto?,
    val bi: String?,
    val id: String?,
    val price: Double,
    val crid: String?,
    val cid: String?
)
