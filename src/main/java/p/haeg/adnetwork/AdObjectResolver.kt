/*
 * Finds the InMobi interstitial object behind a mediated ad, choosing a search path by the
 * mediation SDK that served it. Some mediators have the InMobi object reached directly from the ad
 * view, and others through a listener object in between. For ironSource it walks the mediation's
 * adapter maps and caches the map it finds in sharedCache, keyed by adapter class name. Any other
 * mediator gets the raw ad view back.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener
import com.ironsource.mediationsdk.IronSource

/**
 * Resolves the actual ad object from network params for InMobi / iron source / default.
 */
class AdObjectResolver(
    override val adNetworkParams: AdNetworkParams,
) : AbstractAdAdapter() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // For example a MAX mediator takes the one-step search, ADMOB or GAM the two-step
            // search through a listener, and an unknown SDK returns adView unchanged.
            AdSdk.MESON, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> resolveInMobiInterstitial()
            AdSdk.ADMOB, AdSdk.GAM -> resolveInMobiMiddle()
            AdSdk.IRONSOURCE -> resolveIronSource()
            else -> adNetworkParams.adView
        }
    }

    /**
     * Returns null when the InMobi SDK class is absent, so a missing SDK can never raise a
     * class-loading error. A view that already is the interstitial is returned as is; otherwise it
     * is searched for, passing the config's md value, or 0 if there is none.
     */
    fun resolveInMobiInterstitial(): Any? {
        return if (ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) {
            if (adNetworkParams.adView is InMobiInterstitial) {
                adNetworkParams.adView
            } else {
                ReflectiveSearch.findInstanceCached(
                    AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.adView,
                    findAdFormatConfig()?.obj?.md ?: 0
                )
            }
        } else {
            null
        }
    }

    /**
     * Finds the InterstitialAdEventListener inside the view first, using m_obj.md from the format
     * JSON, then searches that listener for the InMobiInterstitial using obj.md. Without a config
     * the result is null.
     */
    fun resolveInMobiMiddle(): Any? {
        return if (ClassAvailability.isClassAvailable("com.inmobi.ads.listeners.InterstitialAdEventListener") &&
            ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiInterstitial")
        ) {
            if (adNetworkParams.adView is InMobiInterstitial) {
                adNetworkParams.adView
            } else {
                val config = findAdFormatConfig()
                config?.let {
                    val middle = ReflectiveSearch.findInstanceCached(
                        AdObjectType.INMOBI_INTERSTITIAL_MIDDLE_OBJECT,
                        InterstitialAdEventListener::class.java,
                        adNetworkParams.adView,
                        it.formatJson?.optJSONObject("m_obj")?.optInt("md", 0) ?: 0
                    )
                    ReflectiveSearch.findInstanceCached(
                        AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
                        InMobiInterstitial::class.java,
                        middle,
                        it.obj?.md ?: 0
                    )
                }
            }
        } else {
            null
        }
    }

    override fun createAdListener(): InMobiInterstitialAdapter2 {
        return InMobiInterstitialAdapter2(adNetworkParams)
    }

    /**
     * Always reads the INMOBI INTERSTITIAL entry, whatever the mediator, and returns null if that
     * entry is not an AdConfigHolder2.
     */
    fun findAdFormatConfig(): AdConfigHolder2? {
        return AdSdkRegistry.getInstance().getAdObject(AdSdk.INMOBI, AdFormat.INTERSTITIAL) as? AdConfigHolder2
    }

    /**
     * A cached map entry for this adapter class name wins first. Otherwise it finds the InMobi
     * provider adapter, takes its INTERSTITIAL unit adapter, and tries placementToInterstitialAd
     * and then interstitialPlacementToListenerMap. If neither map is filled, the ad view itself is
     * returned. It returns null when there is no view, no provider adapter or no unit adapter.
     */
    fun resolveIronSource(): Any? {
        sharedCache?.get(adNetworkParams.mediatorExtraData.adapterClassName)?.let {
            return it
        }
        adNetworkParams.adView?.let { view ->
            return ReflectiveSearch.findAdapterByProvider(view, "InMobi", 4)
                ?.let { findResult ->
                    val adUnitAdapters = ReflectionUtils.getFieldValue(findResult.getObject(), "mAdUnitAdapters", Map::class.java)
                    val adUnitAdapter = adUnitAdapters?.get(IronSource.AD_UNIT.INTERSTITIAL)
                    adUnitAdapter?.let { unitAdapter ->
                        ReflectionUtils.getFieldValueAtDepth(unitAdapter, "placementToInterstitialAd", 2, Map::class.java)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { map ->
                                resolveFromMap(map)?.let {
                                    // resolveFromMap falls back to adView, so this returns null
                                    // only if the view is gone, and in that case the search goes
                                    // on to the listener map.
                                    return it
                                }
                            }
                        ReflectionUtils.getFieldValueAtDepth(unitAdapter, "interstitialPlacementToListenerMap", 0, Map::class.java)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { map ->
                                return resolveFromMap(map)
                            }
                        adNetworkParams.adView
                    }
                }

        }
        return null
    }


    /**
     * Stores the whole map as sharedCache, so the next resolveIronSource call is served from the
     * cache, then looks up this adapter's class name, falling back to the ad view.
     */
    fun resolveFromMap(data: Map<*, *>): Any? {
        @Suppress("UNCHECKED_CAST")
        sharedCache = data as? Map<String, Any?>
        return data[adNetworkParams.mediatorExtraData.adapterClassName] ?: adNetworkParams.adView
    }

    override fun createDataHolder(): Nothing? = null
}
