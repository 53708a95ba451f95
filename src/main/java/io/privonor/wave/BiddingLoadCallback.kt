/*
 * Handles the result of an ad request for one placement. A failure, a response of the wrong ad
 * type or a response without load settings is reported through AdHandler.onRequestAdFailure with
 * its own error tag. A fitting response is stored as the placement's Retrieved state, and then
 * AdHandler.loadAd is called.
 */
package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

internal class BiddingLoadCallback(
    private val adType: AdType,
    private val adHandler: AdHandler,
    private val placementId: String
) : AdRequestCallback {
    override fun onFailure(exception: Exception) {
        adHandler.onRequestAdFailure(
            placementId,
            adType,
            errorTag = "UNKNOWN_LOAD_AD_ERROR",
            exception = TaggedException("Error Loading Ad", exception),
        )
    }

    override fun onSuccess(response: RequestAdResponse) {
        // A response for another ad type is rejected before anything is stored, so the placement's
        // state is left unchanged.
        if (adType != AdResponseMapper.toAdType(response)) {
            adHandler.onRequestAdFailure(
                placementId,
                adType,
                errorTag = "INVALID_LOAD_AD_PLACEMENT",
                exception = TaggedException("Received placement type does not match the requested type: $adType"),
                response
            )
            return
        }

        val loadConfig = AdResponseMapper.toLoadConfiguration(
            response,
        )
        // A null configuration from the mapper means the response lacks advanced bidding
        // parameters; the message includes what getAdvancedBidding returns for it.
        if (loadConfig == null) {
            adHandler.onRequestAdFailure(
                placementId,
                adType,
                errorTag = "MISSING_ADVANCED_BIDDING_PLACEMENT",
                exception = TaggedException("Missing advanced bidding parameters for (${AdResponseMapper.getAdvancedBidding(response)})"),
                response
            )
            return
        }

        // The state is written before loadAd is called, so the entry is already in placementStates
        // when loading starts; createdAt records the retrieval time in milliseconds.
        adHandler.placementStates[placementId] = AdHandler.AdState2.Retrieved(
            RetrievedAd(
                response = response,
                createdAt = DateTimeUtils.nowMillis()
            ),
            loadConfig
        )

        adHandler.loadAd(placementId, adType)
    }
}
