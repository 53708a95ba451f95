/*
 * Identifies the auction, bid and impression behind an ad, with an optional exchange name.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonClass

@JsonClass
data class Auction(
    val id: String,
    val bidId: String,
    val impressionId: String,
    val exchangeName: String? = null
)
