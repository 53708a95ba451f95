package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdView

internal class YandexBannerAdapter(
    override val adNetworkParams: AdNetworkParams
) : AbstractAdAdapter() {

    override fun createDataHolder(): Nothing? {
        return null
    }

    override fun createAdListener(): AdNetworkListener? {
        return YandexBannerFactory().createAdapter(adNetworkParams)
    }

    override fun resolveAdObject(): Any? =
        when(adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> getBannerViewOrFallback()
            else -> adNetworkParams.adObject
        }

    /**
     * in case of banner, we need to get the banner view from the yandex banner adapter
     * if banner view is not available, we will return the network ad object
     */
    private fun getBannerViewOrFallback(): Any? {
        return if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) null else {
            val adNetworkConfig =
                AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.BANNER) as? AdNetworkConfig2
                    ?: return adNetworkParams.adObject
            ReflectiveSearch.findInstanceCached(
                AdObjectType.YANDEX_BANNER_STRUCTURE_DATA,
                BannerAdView::class.java,
                adNetworkParams.adObject,
                adNetworkConfig.obj.md
            ) as? BannerAdView ?: adNetworkParams.adObject

        }
    }
}
