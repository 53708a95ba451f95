/*
 * Holds the fixed description of one retrieved ad as read-only properties that concrete subclasses
 * pass through the constructor. These cover its identity, placement, auction, bidder, experiment
 * and campaign data, test-user and response extras, and tracking flags.
 */
package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.dsp.domain.AdResponseExtraValue
import io.privonor.wave.dsp.domain.Auction
import io.privonor.wave.dsp.domain.Campaign
import io.privonor.wave.dsp.domain.Experiment
import io.privonor.wave.dsp.domain.TestUser

abstract class AdDetails(
    val adId: String,
    val adType: AdType,
    val placementId: String,
    val bidderName: String,
    val auction: Auction,
    val experiment: Experiment,
    val experimentsPartition: Int?,
    val experiments: List<Experiment>?,
    val campaign: Campaign,
    val testUser: TestUser,
    val responseExtras: Map<String, AdResponseExtraValue>?,
    val isPrivonor: Boolean,
    val privonorViewUrl: String?,
    val privonorClickUrl: String?,
    val payloadId: String,
    val isOmEnabled: Boolean
) {
    /**
     * Rebuilt on every read from four constructor values, with adType contributing its name
     * string, so callers get a fresh map each time.
     */
    internal val trackingParams
        get() = mapOf(
            "placement.id" to placementId,
            "placement.type" to adType.name,
            "res.auctionId" to auction.id,
            "bidder.name" to bidderName
        )
}
