package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

class GamInterstitialAdapter(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {
    override fun getAdPlaceholder(): Void? = null

    override fun createAdInstance() = AdObjectBuilder(adNetworkParams)

    override fun createAdObject(): Any? = when (adNetworkParams.mediatorExtraData.mediatorSdk) {
        AdSdk.MAX -> getGamAd()
        AdSdk.MESON -> getAdManagerAd()
        else -> adNetworkParams.adObject
    }

    fun getGamAd(): Any? {
        if (!ClassAvailability.isClassAvailable("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            return adNetworkParams.adObject
        }

        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.INTERSTITIAL) as GamInterstitialConfig

        val interstitialAdInstance = ReflectiveSearch.findInstanceCached<InterstitialAd>(
            AdObjectType.GAM_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.adObject,
            config.configDetails.md
        )

        return interstitialAdInstance
    }

    fun getAdManagerAd(): Any? {
        if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.admanager.AdManagerInterstitialAd")) {
            val findByClass = ReflectiveSearch.findByClass(
                AdManagerInterstitialAd::class.java,
                adNetworkParams.adObject,
                maxDepth = 3
            )
            return findByClass
        } else {
            return null
        }
    }

}
