/*
 * Picks which interstitial ad object gets inspected, based on the mediation SDK that served the
 * ad. resolveAdObject chooses the path. For AdMob, GAM, MAX, AdMost and Gravite it searches the
 * wrapped object for a Pangle PAGInterstitialAd by reflection. For IronSource it reads the Pangle
 * adapter's slot map, keyed by ad unit id, and caches the result. For any other mediator it
 * returns the raw ad object. The resolver keeps only the params it was built with and passes them
 * to each InterstitialAdapter it creates.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd

internal class InterstitialAdResolver(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {

    override fun createAdListener(): AdNetworkListener {
        return PangleInterstitialAdapter(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? = null

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> resolvePangleAd()
            AdSdk.IRONSOURCE -> resolveIronSourceAd()
            else -> adNetworkParams.adObject
        }
    }

    fun resolvePangleAd(): Any? {
        // Skips the search and returns null when Pangle's interstitial class can't be found.
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd")) return null
        // The search hint is the md value of the registered Pangle interstitial config; the cast
        // throws if the registry holds a different type for that SDK and format.
        return ReflectiveSearch.findByClass(
            PAGInterstitialAd::class.java,
            adNetworkParams.adObject,
            (AdSdkRegistry.getInstance().getAdObject(
                AdSdk.PANGLE,
                AdFormat.INTERSTITIAL
            ) as PangleInterstitialConfig).adObjectConfig.md
        )
    }

    fun resolveIronSourceAd(): Any? {
        // The lookup is keyed by the mediation ad unit id; a null cache or a missing key sends
        // control to the reflective path.
        val cachedAdObject =
            sharedCache?.get(adNetworkParams.mediatorExtraData.placementId)
        if (cachedAdObject != null) {
            return cachedAdObject
        } else {
            return adNetworkParams.adObject?.let {
                // Finds the adapter whose provider is "Pangle", with 4 passed to the search as
                // given, then reads its mSlotIdToInterstitialAd field; if the map is missing, the
                // method returns null.
                ReflectiveSearch.findAdapterByProvider(
                    it,
                    "Pangle", 4
                )?.let { result ->
                    val localMap =
                        ReflectionUtils.getFieldValueAtDepth(
                            result.getObject(),
                            "mSlotIdToInterstitialAd",
                            1,
                            Map::class.java
                        ) ?: return null
                    // The slot map is kept as the shared cache (slot id → Pangle interstitial).
                    sharedCache = localMap.entries.associate { (k, v) -> k.toString() to v }
                    return localMap[adNetworkParams.mediatorExtraData.placementId] ?: adNetworkParams.adObject
                }
            }
        }

    }
}
