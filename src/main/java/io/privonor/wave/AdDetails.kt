package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser

abstract class AdDetails(
    val adId: String,
    val type: AdType,
    val placementId: String,
    val bidderName: String,
    val auction: Auction,
    val experiment: Experiment,
    val position: Int?,
    val trackingUrls: List<Experiment>?,
    val campaign: Campaign,
    val testUser: TestUser,
    val extras: Map<String, Any?>?,
    val isClosable: Boolean,
    val winUrl: String?,
    val lossUrl: String?,
    val payloadId: String,
    val isRewardable: Boolean
) {
    internal val trackingParams
        get() = mapOf(
            "placement.id" to placementId,
            "placement.type" to type.name,
            "res.auctionId" to auction.id,
            "bidder.name" to bidderName
        )
}
