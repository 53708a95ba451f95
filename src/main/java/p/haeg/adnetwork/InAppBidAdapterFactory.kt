/*
 * Builds an adapter for an in-app bid. Without bidding data it returns null. Otherwise it stores a
 * new markup on the params and fetches its data, then picks NimbusBannerAdapter for VAST markup or
 * NimbusBannerAdapter2 for anything else.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

internal class InAppBidAdapterFactory : AdNetworkFactory3 {

    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        if (adNetworkParams.inAppBidding == null) return null

        val inAppBidMarkup = InAppBidMarkup(adNetworkParams).also {
            adNetworkParams.inAppBidMarkup = it
            it.fetchData(WeakReference(adNetworkParams.inAppBidding))
        }

        return if (inAppBidMarkup.isVast()) {
            NimbusBannerAdapter(adNetworkParams)
        } else {
            NimbusBannerAdapter2(adNetworkParams)
        }
    }
}
