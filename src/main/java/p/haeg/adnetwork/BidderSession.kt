package p.haeg.adnetwork

import java.lang.ref.WeakReference

/** Reads the bid of this bidder (its uuid) out of the Prebid response an ad view holds: its creative and markup. */
class BidderSession(adNetworkParams: AdNetworkParams, private val bidderUuid: String) :
    PrebidResponseHandler(adNetworkParams) {

    override fun fetchData(adView: WeakReference<Any>) {
        handleBidResponse(adView, bidderUuid)
    }

    fun bindAdView(adView: WeakReference<Any>) = fetchData(adView)

    fun isBannerAd(): Boolean = dataFormat == MarkupType2.JSON

    fun isMraidAd(): Boolean = dataFormat == MarkupType2.MRAID
}
