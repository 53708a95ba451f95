/*
 * Builds a PrebidBannerAdapter2 only when the params carry an ad view that AdViewProvider can
 * resolve, and returns null otherwise.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class BidderAdapterFactory(val bidderUUID: String) : AdNetworkFactory3 {

    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        adNetworkParams.adView
            ?: return null
        val adView =
            AdViewProvider.findAdView(adNetworkParams)
                ?: return null
        val adapter = BidderSession(adNetworkParams, bidderUUID)
        // The session is stored on the params before PrebidBannerAdapter2 is built, so that
        // adapter receives params that already hold it.
        adNetworkParams.adDataSource = adapter
        adapter.bindAdView(WeakReference(adView))
        return PrebidBannerAdapter2(adNetworkParams)
    }
}
