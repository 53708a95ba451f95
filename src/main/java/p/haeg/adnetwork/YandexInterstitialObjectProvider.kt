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
        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }
        val config = AdSdkRegistry.getInstance()
            .getAdNetworkConfig(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as YandexInterstitialConfig
        val interstitialAd = DefaultHolder.extract(
            AdObjectType.YANDEX_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            adNetworkParams.ad,
            config.getAdObjectConfig().md
        ) as InterstitialAd?
        return interstitialAd ?: adNetworkParams.ad
    }
}
