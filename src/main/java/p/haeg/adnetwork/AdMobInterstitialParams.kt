package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ironsource.mediationsdk.IronSource

class AdMobInterstitialParams(override val params: AdNetworkParams) : AbstractAdAdapter() {

    override fun resolveAdObject(): Any? {
        val sdk = params.mediatorExtraData.sdk
        return when (sdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> loadAdMobInterstitial()
            AdSdk.IRONSOURCE -> loadIronSourceAd()
            else -> params.adObject
        }
    }

    override fun createAdapter(): InterstitialAdapter = InterstitialAdapter(params)

    override fun getUnusedResult(): Nothing? = null

    private fun loadAdMobInterstitial(): Any? {
        if (!ClassAvailability.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            return params.adObject
        }

        return ReflectiveSearch.findInstanceCached(
            adObjectType = AdObjectType.ADMOB_INTERSTITIAL_OBJECT,
            expectedType = com.google.android.gms.ads.interstitial.InterstitialAd::class.java,
            callback = params.adObject,
            maxDepth = adMobConfig?.genericDetails?.md ?: 0,
        )
    }

    private val adMobConfig: MediationConfig?
        get() = AdSdkRegistry.getInstance().getAdObject(
            AdSdk.ADMOB,
            AdFormat.INTERSTITIAL,
        ) as? MediationConfig

    private fun loadIronSourceAd(): Any? {
        sharedCache?.let { cached ->
            cached[params.mediatorExtraData.adapterClassName]?.let { return it }
        }

        return params.adObject?.let { adObject ->
            val adapter: Adapter? =
                ReflectiveSearch.findAdapterByProvider(
                    adObject = adObject,
                    adNetworkName = "AdMob",
                    level = 4,
                )
            val cache =
                adapter?.let { providerAdapter ->
                    FieldReader.getField(providerAdapter.`object`, "mAdUnitAdapters", Map::class.java) as? Map<*, *>
                        ?: return@let null
                }

            cache?.let { ironSourceAdUnitAdapter ->
                val sourceAdapter: Any? =
                    ironSourceAdUnitAdapter[IronSource.AD_UNIT.INTERSTITIAL]
                sourceAdapter
                    ?.let { sa ->
                        FieldReader.getField(sa, "mAdUnitIdToAd", 2, Map::class.java)
                            as? Map<*, *>
                            ?: return@let null
                    }?.let { adUnitIdToAd ->
                        sharedCache = adapter as? Map<*, *>
                        adUnitIdToAd[params.mediatorExtraData.adapterClassName] ?: params.adObject
                    }
            }
        }
    }
}
