/*
 * Picks the object to inspect for an interstitial ad, based on which mediation SDK delivered it.
 * For MAX, ADMOST and GRAVITE it searches the ad object by reflection for a Google InterstitialAd.
 * For IRONSOURCE it walks ironSource's adapter maps to the ad keyed by the adapter class name, and
 * keeps that map in sharedCache for later calls. Other SDKs get params.adObject unchanged. The
 * listener is an InterstitialAdapter over the same params, and no data holder is built.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ironsource.mediationsdk.IronSource

class AdMobInterstitialParams(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {
    private val params get() = adNetworkParams

    override fun resolveAdObject(): Any? {
        val sdk = params.mediatorExtraData.sdk
        return when (sdk) {
            // These three mediators share the AdMob reflective search. Any SDK not listed falls to
            // else and gets the raw ad object.
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> loadAdMobInterstitial()
            AdSdk.IRONSOURCE -> loadIronSourceAd()
            else -> params.adObject
        }
    }

    override fun createAdListener(): InterstitialAdapter = InterstitialAdapter(params)

    override fun createDataHolder(): Nothing? = null

    private fun loadAdMobInterstitial(): Any? {
        // Without the Google Mobile Ads class on the classpath, the InterstitialAd class literal
        // below could not load, so the raw object is returned before it is touched.
        if (!ClassAvailability.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            return params.adObject
        }

        // The search depth is genericDetails.md from the AdMob interstitial config, or 0 when
        // there is no config. The result may be null rather than adObject.
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.ADMOB_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            params.adObject,
            adMobConfig?.genericDetails?.md ?: 0,
        )
    }

    /**
     * Read from the registry on each access and never stored. An entry that is not a
     * MediationConfig yields null.
     */
    private val adMobConfig: MediationConfig?
        get() = AdSdkRegistry.getInstance().getAdObject(
            AdSdk.ADMOB,
            AdFormat.INTERSTITIAL,
        ) as? MediationConfig

    private fun loadIronSourceAd(): Any? {
        // A map saved by an earlier call skips the reflection, but only when it has a non-null
        // entry for this adapter class name. Otherwise the full walk runs again.
        sharedCache?.let { cached ->
            cached[params.mediatorExtraData.adapterClassName]?.let { return it }
        }

        // With no ad object the whole walk yields null.
        return params.adObject?.let { adObject ->
            val adapter =
                ReflectiveSearch.findAdapterByProvider(
                    adObject,
                    "AdMob",
                    4,
                )
            // mAdUnitAdapters is read from the wrapped object of the adapter found for provider
            // "AdMob" within depth 4. Any missing link makes this null, and the method then
            // returns null, not adObject.
            val cache =
                adapter?.let { providerAdapter ->
                    ReflectionUtils.getFieldValue(providerAdapter.`object`, "mAdUnitAdapters", Map::class.java)
                        ?: return@let null
                }

            cache?.let { ironSourceAdUnitAdapter ->
                val sourceAdapter: Any? =
                    ironSourceAdUnitAdapter[IronSource.AD_UNIT.INTERSTITIAL]
                // mAdUnitIdToAd is searched up to depth 2 below the interstitial unit adapter.
                sourceAdapter
                    ?.let { sa ->
                        ReflectionUtils.getFieldValueAtDepth(sa, "mAdUnitIdToAd", 2, Map::class.java)
                            ?: return@let null
                    }?.let { adUnitIdToAd ->
                        sharedCache = adUnitIdToAd as? Map<String, Any?>
                        // The map is cached even when it lacks this key. In that case the original
                        // ad object is returned.
                        adUnitIdToAd[params.mediatorExtraData.adapterClassName] ?: params.adObject
                    }
            }
        }
    }
}
