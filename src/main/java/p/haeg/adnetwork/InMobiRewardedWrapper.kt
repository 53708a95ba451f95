/*
 * Resolves the InMobi rewarded ad object to inspect and chooses the lookup by mediator. It uses
 * either a direct reflective search for the InMobiInterstitial, a two-step search through an
 * InterstitialAdEventListener, or the view as given. Search depths come from the registry's
 * rewarded config.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InMobiRewardedWrapper(override val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {


    override fun createAdListener(): InMobiAdWrapper {
        return InMobiAdWrapper(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.MAX, AdSdk.GRAVITE, AdSdk.MESON, AdSdk.ADMOST -> getInterstitialObject()
            AdSdk.ADMOB, AdSdk.GAM -> getMiddleListenerObject()
            else -> adNetworkParams.adView
        }
    }

    /**
     * Yields null when the registry holds no RewardedAdConfig for InMobi rewarded.
     */
    private fun getRewardedConfig() = AdSdkRegistry.getInstance()
        .getAdObject(AdSdk.INMOBI, AdFormat.REWARDED) as? RewardedAdConfig


    private fun getInterstitialObject(): Any?{
        if (!ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) return null
        if (adNetworkParams.adView is InMobiInterstitial) return adNetworkParams.adView
        // The depth falls back to 0 when the config is missing.
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.INMOBI_REWARDED_OBJECT,
            InMobiInterstitial::class.java,
            adNetworkParams.adView,
            getRewardedConfig()?.objDetails?.md ?: 0
        )
    }

    private fun getMiddleListenerObject(): Any?{
        // Both SDK classes must be present because both are used as search types below.
        if (!ClassAvailability.isClassAvailable("com.inmobi.ads.listeners.InterstitialAdEventListener")) return null
        if (!ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) return null
        if (adNetworkParams.adView is InMobiInterstitial) return adNetworkParams.adView
        // Unlike the direct path, a missing config ends the lookup with null.
        val config = getRewardedConfig() ?: return null
        val middleObject = ReflectiveSearch.findInstanceCached(
            AdObjectType.INMOBI_REWARDED_MIDDLE_OBJECT,
            InterstitialAdEventListener::class.java,
            adNetworkParams.adView,
            config.middleObjDetails.md ?: 0
        )
        // Second hop: the interstitial is searched for inside the listener found above, not inside
        // the view.
        return ReflectiveSearch.findInstanceCached(
            AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
            InMobiInterstitial::class.java,
            middleObject,
            config.objDetails.md ?: 0
        )
    }
}
