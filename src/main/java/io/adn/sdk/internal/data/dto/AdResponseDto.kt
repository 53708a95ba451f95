/*
 * Ad response whose seat bids are read from the serialized key seatbid.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdResponseDto(
    @SerialName("seatbid") val seatBid: List<SeatBidDto>,
)
