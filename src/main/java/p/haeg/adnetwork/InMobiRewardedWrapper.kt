package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

class InMobiRewardedWrapper(private val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdWrapper(): InMobiAdWrapper {
        return InMobiAdWrapper(adNetworkParams)
    }

    override fun getNoView(): Any? {
        return null
    }

    override fun resolveAd(): Any? {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.MAX, AdSdk.GRAVITE, AdSdk.MESON, AdSdk.ADMOST -> getInterstitialObject()
            AdSdk.ADMOB, AdSdk.GAM -> getMiddleListenerObject()
            else -> adNetworkParams.adView
        }
    }

    private fun getRewardedConfig() = AdSdkRegistry.getInstance()
        .getAdObject(AdSdk.INMOBI, AdFormat.REWARDED) as? RewardedAdConfig


    private fun getInterstitialObject(): Any?{
        if (!ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) return null
        if (adNetworkParams.adView is InMobiInterstitial) return adNetworkParams.adView
        return ReflectiveSearch.findInstanceCached(
            type = AdObjectType.INMOBI_REWARDED_OBJECT,
            targetClass = InMobiInterstitial::class.java,
            sourceObj = adNetworkParams.adView,
            maxDepth = getRewardedConfig()?.getObjDetails()?.md ?: 0
        )
    }

    private fun getMiddleListenerObject(): Any?{
        if (!ClassAvailability.isClassAvailable("com.inmobi.ads.listeners.InterstitialAdEventListener")) return null
        if (!ClassAvailability.isClassAvailable("com.inmobi.ads.InMobiInterstitial")) return null
        if (adNetworkParams.adView is InMobiInterstitial) return adNetworkParams.adView
        val config = getRewardedConfig() ?: return null
        val middleObject = ReflectiveSearch.findInstanceCached(
            type = AdObjectType.INMOBI_REWARDED_MIDDLE_OBJECT,
            targetClass = InterstitialAdEventListener::class.java,
            sourceObj = adNetworkParams.adView,
            maxDepth = config.getMiddleObjDetails()?.md ?: 0
        )
        return ReflectiveSearch.findInstanceCached(
            type = AdObjectType.INMOBI_INTERSTITIAL_OBJECT,
            targetClass = InMobiInterstitial::class.java,
            sourceObj = middleObject,
            maxDepth = config.getObjDetails()?.md ?: 0
        )
    }
}
