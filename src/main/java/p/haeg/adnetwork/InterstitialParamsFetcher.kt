/*
 * Supplies the ad object and listener for Vungle interstitials. The listener is always a new
 * VungleInterstitialAdapter, and the ad object depends on the mediator. For IronSource, it finds
 * IronSource's Vungle adapter by reflection and looks the ad up by placement id. The map it reads
 * is stored in sharedCache, so later lookups can read it without searching again.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource

class InterstitialParamsFetcher(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun createAdListener(): AdNetworkListener? {
        return VungleInterstitialAdapter(adNetworkParams)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            // For these mediators, the mediated object goes through VungleAdFactory with the
            // interstitial format and object type.
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                VungleAdFactory.createVungleAd(
                    adNetworkParams.adObject,
                    AdFormat.INTERSTITIAL,
                    AdObjectType.VUNGLE_INTERSTITIAL_OBJECT
                )
            }

            AdSdk.IRONSOURCE -> findCachedAd()
            else -> adNetworkParams.adObject
        }
    }

    private fun findCachedAd(): Any? {
        // A non-empty cache is tried first. A missing placement, or an empty or null cache, falls
        // through to findVungleAd, which may replace sharedCache.
        sharedCache?.takeIf { it.isNotEmpty() }?.let {
            (it[adNetworkParams.mediatorExtraData.placementId] ?: findVungleAd())?.let { vungleAd ->
                return vungleAd
            }
        }
        return findVungleAd()
    }

    /**
     * Returns the entry for the placement when the reflective map holds one. When the map was read
     * but has no such entry, it returns the original adObject. When no Vungle adapter or map field
     * is found, it returns null.
     */
    private fun findVungleAd(): Any? {
        adNetworkParams.adObject?.let { originalAd ->
            var ad: Any? = null
            ReflectiveSearch.findAdapterByProvider(originalAd, "Vungle", 4)?.let { adapter ->
                ReflectionUtils.getFieldValue(adapter.getObject(), "mAdUnitAdapters", Map::class.java)
                    ?.let { fieldMapMap ->
                        // Falls back to the listener map when no interstitial ads are cached
                        sharedCache =
                            (fieldMapMap.findFieldMap("mPlacementToInterstitialAd")
                                ?.takeIf { it.isNotEmpty() }
                                ?: fieldMapMap.findFieldMap("mInterstitialPlacementToListenerMap"))
                                    as Map<String, Any?>?
                        sharedCache?.let {
                            it[adNetworkParams.mediatorExtraData.placementId]?.let { vungleAd ->
                                return vungleAd
                            }
                        }
                        ad = adNetworkParams.adObject
                    }
            }
            return ad
        }
        return null
    }

    /**
     * Reads the named map field from the object stored under the interstitial ad unit key. It
     * returns null when that key has no entry.
     */
    private fun Map<*, *>.findFieldMap(fieldName: String): Map<*, *>? {
        get(IronSource.AD_UNIT.INTERSTITIAL)
            ?.run {
                return ReflectionUtils.getFieldValueAtDepth(
                    this,
                    fieldName,
                    1,
                    Map::class.java
                )
            }
        return null
    }
}
