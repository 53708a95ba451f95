/*
 * Resolves the AppLovin interstitial object hidden inside a mediator's wrapper. For AdMob, AdMost
 * and Gravite it either searches for the AppLovin Google-mediation adapter instance or returns the
 * AppLovinSdk singleton. For IronSource it reads an AppLovin listener map by reflection and caches
 * the hit in sharedCache, and any other mediator gets the raw ad object. createFallbackHandler
 * delegates to AppLovinInterstitialHandlerFactory.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class InterstitialAdObjectProvider(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun createAdListener(): AdNetworkListener {
        return AppLovinInterstitialFactory().createAdapter(adNetworkParams)
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.ADMOST, AdSdk.GRAVITE -> getAppLovinAd()
            AdSdk.IRONSOURCE -> findAppLovinAd()
            else -> adNetworkParams.adObject
        }
    }

    override fun createDataHolder(): Nothing? = null

    fun getAppLovinAd(): Any? {
        // When the mediation adapter name matches but that class cannot be found, the method
        // returns null and never falls back to the SDK branch.
        if (adNetworkParams.adapterName?.contains("AppLovinMediationAdapter") == true) {
            if (ClassAvailability.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
                return ReflectiveSearch.findInstanceCached(
                    AdObjectType.APPLOVIN_INTERSTITIAL_OBJECT_FROM_GOOGLE_MEDIATION,
                    AppLovinMediationAdapter::class.java,
                    adNetworkParams.adObject,
                    7
                )
            }
        } else if (ClassAvailability.isClassAvailable("com.applovin.sdk.AppLovinSdk")) {
            // This branch returns the process-wide AppLovinSdk instance for the AppHarbr context,
            // or null when no context is set.
            return AppHarbr.getContext()?.let { context ->
                AppLovinSdk.getInstance(context)
            }
        }
        return null
    }

    fun findAppLovinAd(): Any? {
        // An empty cache is skipped the same way as a null one, so the lookup goes straight to
        // reflection.
        sharedCache?.takeIf { it.isNotEmpty() }?.let { cache ->
            cache[adNetworkParams.mediatorExtraData.adapterClassName]?.let { return it }
        }

        var result: Any? = null
        // The first value of mZoneIdToAppLovinInterstitialListener is taken, and sharedCache is
        // replaced by a single entry keyed by adapterClassName. With a null class name nothing is
        // cached and the result falls back to adObject. If the adapter or the map cannot be read,
        // the method returns null.
        adNetworkParams.adObject?.let { adapterObj ->
            ReflectiveSearch.findAdapterByProvider(adapterObj, "AppLovin", 4)?.let { adapter ->
                ReflectionUtils.getFieldValue(
                    adapter.getObject(),
                    "mZoneIdToAppLovinInterstitialListener",
                    Map::class.java
                )
                    ?.let { map ->
                        map.values.firstOrNull()?.let { foundObj ->
                            adNetworkParams.mediatorExtraData.adapterClassName?.let { className ->
                                sharedCache = mutableMapOf(className to foundObj)
                                result = foundObj
                            }
                        }
                        result = result ?: adNetworkParams.adObject
                    }
            }
        }

        return result
    }
}
