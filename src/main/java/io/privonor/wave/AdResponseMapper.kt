/*
 * Maps an ad-server RequestAdResponse into SDK values: the ad format, the mediation adapter,
 * bidding checks and a mediation load configuration. The advanced-bidding value read from the bid
 * response's bidder drives most branches. It picks the adapter manifest and decides which
 * placement and unit ids go into the load configuration. toLoadConfiguration combines these: it
 * chooses the ids, serializes the whole response into the extras, and builds the subtype that
 * toAdType selects. AdResponseMapper exposes the same functions as plain calls on an object.
 */
package io.privonor.wave

import io.privonor.wave.ad.AdType
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.MediationAdLoadConfiguration
import io.privonor.wave.sdk.banner.PrivonorBannerSize

fun RequestAdResponse.toAdType() = when (placement.type) {
    PlacementType.VIDEO_INTERSTITIAL -> AdType.INTERSTITIAL
    PlacementType.VIDEO_REWARDED -> AdType.VIDEO_REWARDED
    PlacementType.BANNER -> AdType.BANNER
}

/**
 * Returns null only for UNSUPPORTED. NONE is routed to the PRIVONOR manifest, the same as PRIVONOR
 * itself.
 */
internal fun RequestAdResponse.toAdapterManifest(): AdapterManifest? {
    return when (getAdvancedBidding()) {
        AdvancedBidding.UNSUPPORTED -> null
        AdvancedBidding.PRIVONOR, AdvancedBidding.NONE -> AdapterManifest.PRIVONOR
        AdvancedBidding.MINTEGRAL -> AdapterManifest.MINTEGRAL
        AdvancedBidding.VUNGLE -> AdapterManifest.VUNGLE
        AdvancedBidding.META -> AdapterManifest.META
        AdvancedBidding.PANGLE -> AdapterManifest.PANGLE
    }
}

fun RequestAdResponse.getAdvancedBidding(): AdvancedBidding {
    return bid_response.bidder.advanced_bidding
}

fun RequestAdResponse.isPrivonorBidding(): Boolean {
    return getAdvancedBidding() == AdvancedBidding.PRIVONOR
}

/**
 * UNSUPPORTED also counts as third-party here, because only PRIVONOR and NONE are excluded.
 */
fun RequestAdResponse.isThirdPartyBidding(): Boolean {
    return getAdvancedBidding() != AdvancedBidding.PRIVONOR && getAdvancedBidding() != AdvancedBidding.NONE
}

/**
 * A null receiver yields false, so callers can pass a response that may be absent.
 */
fun RequestAdResponse?.hasOmidApi() =
    this != null && bid_response.apis.contains(APIFramework.OMID_1)

/**
 * Creates a MediationAdLoadConfiguration based on this [RequestAdResponse].
 * @param size The size of the ad (only on banner ads).
 * @param isCached Indicates whether the ad response is cached.
 */
fun RequestAdResponse.toLoadConfiguration(
    size: PrivonorBannerSize? = null,
    isCached: Boolean = false,
): MediationAdLoadConfiguration? {
    // Builds a pair of placement id and unit id. For a third-party network, a missing network
    // block or placement id gives null, and the whole function then returns null. Only MINTEGRAL
    // supplies a unit id.
    val adTypeData = when (getAdvancedBidding()) {
        AdvancedBidding.UNSUPPORTED,
        AdvancedBidding.NONE,
        AdvancedBidding.PRIVONOR,
        -> placement.id to null

        AdvancedBidding.MINTEGRAL ->
            mintegral?.placement_id?.let { it to mintegral?.unit_id }

        AdvancedBidding.VUNGLE ->
            vungle?.placement_id?.let { it to null }

        AdvancedBidding.META ->
            meta?.placement_id?.let { it to null }

        AdvancedBidding.PANGLE ->
            pangle?.placement_id?.let { it to null }
    }
    // A missing unit id becomes an empty string. The encoded response bytes are mapped to a string
    // with ISO_8859_1, which maps each byte to one char, so encoding the string with the same
    // charset gives the bytes back.
    return adTypeData?.let { (placementId, unitId) ->
        val extraData = mutableMapOf(
            "extra-unit-Id" to unitId.orEmpty(),
            "extra-ad-response" to encode().toString(Charsets.ISO_8859_1),
            "extra-ad-response-is-cached" to isCached.toString()
        )
        // The mediation id is always the response's own placement id, while placementId may be the
        // third-party network's id.
        val mediationId = placement.id
        when (toAdType()) {
            AdType.VIDEO_REWARDED ->
                MediationAdLoadConfiguration.VideoRewarded(mediationId, placementId, bid_response.adm, extraData)

            AdType.INTERSTITIAL ->
                MediationAdLoadConfiguration.Interstitial(mediationId, placementId, bid_response.adm, extraData)
            // Banners fall back to MOBILE_LEADERBOARD when no size is passed.
            AdType.BANNER ->
                MediationAdLoadConfiguration.Banner(
                    mediationId,
                    placementId,
                    bid_response.adm,
                    extraData,
                    size ?: PrivonorBannerSize.MOBILE_LEADERBOARD
                )
        }
    }
}

fun isNull(s: Any?) = s == null

/**
 * The response mappers above, called as members of an object.
 */
internal object AdResponseMapper {
    fun toAdType(response: RequestAdResponse) = response.toAdType()
    fun toAdapterManifest(response: RequestAdResponse) = response.toAdapterManifest()
    fun getAdvancedBidding(response: RequestAdResponse) = response.getAdvancedBidding()
    fun isPrivonorBidding(response: RequestAdResponse) = response.isPrivonorBidding()
    fun isThirdPartyBidding(response: RequestAdResponse) = response.isThirdPartyBidding()
    fun hasOmidApi(response: RequestAdResponse?) = response.hasOmidApi()
    /**
     * fromCache is passed through as isCached.
     */
    fun toLoadConfiguration(response: RequestAdResponse, size: PrivonorBannerSize? = null, fromCache: Boolean = false) =
        response.toLoadConfiguration(size, fromCache)
}
