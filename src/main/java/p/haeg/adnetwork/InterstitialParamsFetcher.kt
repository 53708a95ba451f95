package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.ironsource.mediationsdk.IronSource

class InterstitialParamsFetcher(private val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun getNothing(): Void? {
        return null
    }

    override fun createAdapter(): AdNetworkListener? {
        return AdNetworkFactoryCloseableAd().createAdNetwork(adNetworkParams)
    }

    override fun resolveAd(): Any? {
        return when (adNetworkParams.getAdInfo().getMediationSdk()) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                AHAdObjectBase.findAHAdObjectSafe(
                    adNetworkParams.getAdObject(),
                    AdFormat.INTERSTITIAL,
                    AdObjectType.VUNGLE_INTERSTITIAL_OBJECT
                )
            }

            AdSdk.IRONSOURCE -> findCachedAd()
            else -> adNetworkParams.getAdObject()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    private fun findCachedAd(): Any? {
        BaseAdObjectProvider.placementAds?.takeIf { it.isNotEmpty() }?.let {
            (it[adNetworkParams.getAdInfo().getAdUnitId()] ?: findVungleAd())?.let { vungleAd ->
                return vungleAd
            }
        }
        return findVungleAd()
    }

    private fun findVungleAd(): Any? {
        adNetworkParams.getAdObject()?.let { originalAd ->
            var ad: Any? = null
            findAdapterByProvider(originalAd, "Vungle", 4)?.let { adapter ->
                ReflectionUtils.getFieldValue(adapter.getObject(), "mAdUnitAdapters", Map::class.java)
                    ?.let { fieldMapMap ->
                        // Falls back to the listener map when no interstitial ads are cached
                        BaseAdObjectProvider.placementAds =
                            (fieldMapMap.findFieldMap("mPlacementToInterstitialAd")
                                ?.takeIf { it.isNotEmpty() }
                                ?: fieldMapMap.findFieldMap("mInterstitialPlacementToListenerMap"))
                                    as Map<String, Any?>?
                        BaseAdObjectProvider.placementAds?.let {
                            it[adNetworkParams.getAdInfo().getAdUnitId()]?.let { vungleAd ->
                                return vungleAd
                            }
                        }
                        ad = adNetworkParams.getAdObject()
                    }
            }
            return ad
        }
        return null
    }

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
