package p.haeg.adnetwork

import java.lang.ref.WeakReference

class BidderAdapterFactory2(val bidderUuid: String) : AdNetworkFactory3 {

    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkHandler? {
        adNetworkParams.adViewReference() ?: return null
        val adView = AdViewProvider.findAdView(adNetworkParams)?: return null
        val bidderSession = BidderSession(adNetworkParams, bidderUuid)
        adNetworkParams.setBidderSession(bidderSession)
        bidderSession.setAdView(WeakReference(adView))
        return if (bidderSession.isBannerAd()) {
            PrebidBannerNetwork(adNetworkParams)
        } else if (bidderSession.isMraidAd()) {
            MraidRenderer(adNetworkParams)
        } else {
            PrebidBannerMraidNetwork(adNetworkParams)
        }
    }

    
}
