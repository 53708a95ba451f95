package p.haeg.adnetwork

import java.lang.ref.WeakReference

/** The GAM-rendered Prebid interstitial: reads this bidder's bid from the Prebid response, then verifies it (PrebidInterstitial). */
class InterstitialBidderAdapterFactory(val bidderUuid: String) : AdNetworkFactory3 {

    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        adNetworkParams.adView ?: return null
        val adView = AdViewProvider.findAdView(adNetworkParams) ?: return null
        val bidderSession = BidderSession(adNetworkParams, bidderUuid)
        adNetworkParams.adDataSource = bidderSession
        bidderSession.bindAdView(WeakReference(adView))
        return PrebidInterstitial(adNetworkParams)
    }
}
