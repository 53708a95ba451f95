/*
 * Builds the listener for a bidder ad: it requires an ad view, creates a BidderSession, stores it
 * as the params' data source, binds it weakly to the view, then picks an adapter by the session's
 * ad type.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class BidderAdapterFactory2(val bidderUuid: String) : AdNetworkFactory3 {

    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        adNetworkParams.adView ?: return null
        val adView = AdViewProvider.findAdView(adNetworkParams)?: return null
        val bidderSession = BidderSession(adNetworkParams, bidderUuid)
        adNetworkParams.adDataSource = bidderSession
        bidderSession.bindAdView(WeakReference(adView))
        // The banner check runs first, so it takes precedence over the MRAID check.
        return if (bidderSession.isBannerAd()) {
            PrebidBannerNetwork(adNetworkParams)
        } else if (bidderSession.isMraidAd()) {
            MraidBannerAd(adNetworkParams, PrebidMediationRefIdParams())
        } else {
            PrebidBannerMraidNetwork(adNetworkParams)
        }
    }

    
}
