/*
 * Returns the first seat bid's first bid markup; empty lists throw.
 */
package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.data.dto.AdResponseDto

internal fun mapToAdBidResponse(adResponseDto: AdResponseDto): String =
    adResponseDto.seatBid.first().bids.first().adMarkup
