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

    override fun getAdObjectOrCreate(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MESON, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> resolveInMobiInterstitial()
            AdSdk.ADMOB, AdSdk.GAM -> resolveInMobiMiddle()
            AdSdk.IRONSOURCE -> resolveIronSource()
            else -> adNetworkParams.adView
        }
    }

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
                        it.middleObj?.md ?: 0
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

    override fun createAdapter(): InMobiInterstitialAdapter2 {
        return InMobiInterstitialAdapter2(adNetworkParams)
    }

    fun findAdFormatConfig(): AdConfigHolder2? {
        return AdSdkRegistry.instance.getAdObject(AdSdk.INMOBI, AdFormat.INTERSTITIAL) as? AdConfigHolder2
    }

    fun resolveIronSource(): Any? {
        AbstractAdAdapter.getAdMap()?.get(adNetworkParams.mediatorExtraData.adapterClassName)?.let {
            return it
        }
        adNetworkParams.adView?.let { view ->
            return ReflectiveSearch.findAdapterByProvider(view, "InMobi", 4)
                ?.let { findResult ->
                    val adUnitAdapters = findResult.getObject().getFieldValue<Map<Any, Any>>("mAdUnitAdapters")
                    val adUnitAdapter = adUnitAdapters?.get(IronSource.AD_UNIT.INTERSTITIAL)
                    adUnitAdapter?.let { unitAdapter ->
                        unitAdapter.getNestedFieldValue<Map<Any, Any>>("placementToInterstitialAd", 2)
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { map ->
                                resolveFromMap(map)?.let {
                                    return it
                                }
                            }
                        unitAdapter.getNestedFieldValue<Map<Any, Any>>("interstitialPlacementToListenerMap", 0)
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


    fun resolveFromMap(data: Map<*, *>): Any? {
        @Suppress("UNCHECKED_CAST")
        AbstractAdAdapter.setAdMap(data as? Map<String, Any?>)
        return data[adNetworkParams.mediatorExtraData.adapterClassName] ?: adNetworkParams.adView
    }

    override fun getDataSource(): Void? = null
}
