package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

class BiddingLoadCallback(
    private val adType: AdType,
    private val adHandler: AdHandler,
    private val placementId: String
) : AdRequestCallback {
    override fun onError(exception: Exception) {
        adHandler.markRequestFailed(
            placementId,
            adType,
            tag = "UNKNOWN_LOAD_AD_ERROR",
            exception = TaggedException("Error Loading Ad", exception),
        )
    }

    override fun onResponse(response: RequestAdResponse) {
        if (adType != AdTypeResolver.toAdType(response)) {
            adHandler.handleRequestFailure(
                placementId,
                adType,
                tag = "INVALID_LOAD_AD_PLACEMENT",
                exception = TaggedException("Received placement type does not match the requested type: $adType"),
                response
            )
        }

        val loadConfig = AdTypeResolver.toLoadConfiguration(
            response,
        )
        if (loadConfig == null) {
            adHandler.handleRequestFailure(
                placementId,
                adType,
                tag = "MISSING_ADVANCED_BIDDING_PLACEMENT",
                exception = TaggedException("Missing advanced bidding parameters for (${AdTypeResolver.getAdvancedBidding(response)})"),
                response
            )
            return
        }

        adHandler.placementStates[placementId] = AdHandler.AdState.RetrievedState(
            RetrievedAd(
                response = response,
                timeRetrieved = DateTimeUtils.nowMillis()
            ),
            loadConfig
        )

        adHandler.loadAd(placementId, adType)
    }
}
