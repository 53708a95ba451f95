/*
 * Resolves the Yandex InterstitialAd behind a mediated ad for the base adapter. It pairs that ad
 * with a YandexInterstitialAdController as listener and builds no config holder.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.interstitial.InterstitialAd

internal class YandexInterstitialObjectProvider(override val adNetworkParams: AdNetworkParams) :
    AbstractAdAdapter() {

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun createAdListener(): YandexInterstitialAdController {
        return YandexInterstitialAdController(adNetworkParams)
    }

    /**
     * For the five listed mediators, the Yandex object is searched for inside the mediator's ad.
     * For any other mediator, the params' ad is taken as the Yandex object itself.
     */
    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST, AdSdk.GRAVITE -> {
                getYandexInterstitialObject()
            }
            else -> {
                adNetworkParams.ad
            }
        }
    }

    fun getYandexInterstitialObject(): Any? {
        // A null here makes the base adapter keep adNetworkParams.ad unchanged.
        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }
        val config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as? InterstitialConfig2
            ?: return adNetworkParams.ad
        // Searches adNetworkParams.ad for an InterstitialAd instance, using the registry config's
        // obj.md. When nothing is found, the mediator's ad itself is returned.
        val interstitialAd = ReflectiveSearch.findInstanceCached(
            AdObjectType.YANDEX_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.ad,
            config.obj.md
        ) as InterstitialAd?
        return interstitialAd ?: adNetworkParams.ad
    }
}
