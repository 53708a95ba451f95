/*
 * Serializable wrapper whose list of BidDto entries uses the serial name bid, not bids.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SeatBidDto(@SerialName("bid") val bids: List<BidDto>) {
}
