/*
 * Resolves the concrete rewarded ad object according to the mediator that delivered it. For MAX,
 * AdMost and Gravite it searches the wrapper for an AdMob RewardedAd using the depth from
 * AdMobRewardedConfig, and for Meson it searches at a fixed depth of 3. For IronSource it walks
 * the IronSource SDK's adapter structures by reflection, and for any other mediator it returns the
 * raw ad object unchanged. IronSource hits can be served from sharedCache, keyed by adapter class
 * name, and createFallbackHandler supplies an AdMobRewardedAdNetworkHandler.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ironsource.mediationsdk.IronSource

class RewardedAdObjectProvider2(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun createAdListener(): AdMobRewardedAdNetworkHandler {
        return AdMobRewardedAdNetworkHandler(adNetworkParams)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> getAdMobRewardedAd()
            AdSdk.MESON -> getMesonRewardedAd()
            AdSdk.IRONSOURCE -> findIronSourceAd()
            else -> adNetworkParams.adObject
        }
    }

    override fun createDataHolder(): Nothing? = null

    /**
     * A cache hit for the adapter class name returns at once. Otherwise the lookup needs a
     * non-null adObject and IronSource sdkObject, then finds the AdMob adapter within depth 4,
     * reads mAdUnitAdapters, takes the REWARDED_VIDEO entry and reads mAdUnitIdToAd within depth
     * 2. If any of these steps yields null, the method returns null. If only the class-name key is
     * absent from the final map, it returns adNetworkParams.adObject instead.
     */
    fun findIronSourceAd(): Any? {
        sharedCache?.let { cache ->
            cache[adNetworkParams.mediatorExtraData.adapterClassName]?.let { return it }
        }

        var result: Any? = null
        if (adNetworkParams.adObject != null) {
            IronSourceConfig.getInstance().sdkObject?.let { sdkObject ->
                ReflectiveSearch.findAdapterByProvider(sdkObject, "AdMob", 4)?.let { adapter ->
                    ReflectionUtils.getFieldValue(adapter.getObject(), "mAdUnitAdapters", Map::class.java)
                        ?.let { adUnitAdapters ->
                            adUnitAdapters[IronSource.AD_UNIT.REWARDED_VIDEO]?.let { adUnitAdapter ->
                                ReflectionUtils.getFieldValueAtDepth(
                                    adUnitAdapter,
                                    "mAdUnitIdToAd",
                                    2,
                                    Map::class.java
                                )?.let {
                                    sharedCache = it as? Map<String, Any?>
                                    result =
                                        it[adNetworkParams.mediatorExtraData.adapterClassName]
                                            ?: adNetworkParams.adObject
                                }
                            }
                        }
                }
            }
        }

        return result
    }

    fun getMesonRewardedAd(): Any? {
        // The availability check keeps the RewardedAd class reference from being reached when the
        // Google Mobile Ads class is not on the classpath, and the method then returns null.
        return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            ReflectiveSearch.findByClass(
                RewardedAd::class.java,
                adNetworkParams.adObject,
                3
            )
        } else {
            null
        }
    }

    fun getAdMobRewardedAd(): Any? {
        return if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // The cast throws if the registry entry is not an AdMobRewardedConfig. A null
            // detailsConfig passes a null depth through to findInstanceCached.
            val config = AdSdkRegistry.getInstance().getAdObject(
                AdSdk.ADMOB, AdFormat.REWARDED
            ) as AdMobRewardedAdapter
            ReflectiveSearch.findInstanceCached(
                AdObjectType.ADMOB_REWARDED_OBJECT,
                RewardedAd::class.java,
                adNetworkParams.adObject,
                config.genericDetails?.md
            )
        } else {
            null
        }
    }
}
