package p.haeg.adnetwork

import java.lang.ref.WeakReference

/**
 * Reads the Prebid bid of a native ad: the cache id the native ad keeps (under "hb_cache_id", found as the reflection
 * id says) names the bid in Prebid's response.
 */
class PrebidNativeAdParams(adNetworkParams: AdNetworkParams, private val refId: AdObjectType) :
    PrebidResponseHandler(adNetworkParams) {

    override fun fetchData(adView: WeakReference<Any>) {
        val ad = adView.get() ?: return
        val cacheId = getBundleValue(ad, "hb_cache_id") ?: getUncacheableValue(ad, "hb_cache_id") ?: return
        handleBidResponse(adView, cacheId)
    }
}
