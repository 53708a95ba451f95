// Stand-in for the Wave SDK's ad services (the SSP's RequestAd and GetAdm, the S2S wrapper's Click; the real ad services
// are not rebuilt here): it adds their methods to a WaveBackend. RequestAd answers the placement the request names with an
// ad built from the creative file that `<dir>/ads/<placement>.properties` names (an MRAID page or a VAST document); GetAdm
// does the same for the placement its ad token names; an unknown one gets NOT_FOUND. Click answers with the clicked URL.
package example.wave

import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickResponse
import io.privonor.wave.api.shared.advanced_bidding.v1.AdvancedBidding
import io.privonor.wave.api.shared.billing.v1.AuctionBillingEncrypted
import io.privonor.wave.api.shared.bidding.v1.BidderInfo
import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.reward.v1.Reward
import io.privonor.wave.api.ssp.service.v1.BidResponse
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.api.third_party.iab.openrtb.v2.APIFramework
import java.io.File
import java.util.Properties
import java.util.UUID
import okio.ByteString

/**
 * Serves the ads of [dir]: `ads/<placement>.properties` gives the placement's `type` (a PlacementType), its `creative`
 * (a file beside it: `.html` is MRAID, anything else VAST), and optionally `reward` ("<amount> <currency>"), `bidder`
 * and `refresh` (banner refresh seconds).
 */
fun WaveBackend.serveAds(dir: File) {
    serve("/ssp.service.v1.SSPService/RequestAd", RequestAdRequest.ADAPTER, RequestAdResponse.ADAPTER) { request, _ ->
        adOf(File(dir, "ads"), request.placement_config_id, request.request_id)
    }
    serve("/ssp.service.v1.SSPService/GetAdm", GetAdmRequest.ADAPTER, RequestAdResponse.ADAPTER) { request, _ ->
        adOf(File(dir, "ads"), request.auction_id, UUID.randomUUID().toString())
    }
    serve("/s2s_wrapper.service.v1.S2SWrapperService/Click", ClickRequest.ADAPTER, ClickResponse.ADAPTER) { request, _ ->
        ClickResponse(url = request.url)
    }
}

private fun adOf(ads: File, placementId: String, requestId: String): RequestAdResponse {
    val file = File(ads, "$placementId.properties")
    if (!file.isFile) throw WaveBackend.Status(5 /* NOT_FOUND */, "no placement $placementId")
    val properties = Properties().apply { file.reader().use { load(it) } }
    val creative = File(ads, properties.getProperty("creative"))
    val mraid = creative.name.endsWith(".html")
    return RequestAdResponse(
        request_id = requestId,
        placement = Placement(
            id = placementId,
            type = PlacementType.valueOf(properties.getProperty("type")),
            reward = properties.getProperty("reward")?.split(" ", limit = 2)?.let { Reward(it[0].toFloat(), it[1]) },
        ),
        bid_response = BidResponse(
            id = UUID.randomUUID().toString(),
            adm = creative.readText(),
            bid_id = UUID.randomUUID().toString(),
            imp_id = UUID.randomUUID().toString(),
            bidder = BidderInfo(properties.getProperty("bidder", "stand-in"), AdvancedBidding.PRIVONOR),
            billing = AuctionBillingEncrypted(price = ByteString.EMPTY, margin_on_dsp = ByteString.EMPTY, margin_on_publisher = ByteString.EMPTY),
            crid = creative.name,
            api = if (mraid) APIFramework.MRAID_2 else null,
            apis = listOf(APIFramework.OMID_1),
        ),
        banner_refresh_rate_seconds = properties.getProperty("refresh")?.toLong(),
    )
}
