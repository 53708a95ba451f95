package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class YandexBannerFactory {
    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        val mediatorParams =
            AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.BANNER)
        val adapter = YandexBannerData(mediatorParams as? AdConfigBase)
        adapter.bindAdView(WeakReference(adNetworkParams.getAdObject()))
        adNetworkParams.setAdData(adapter)


        return if (adapter.isHtml) {
            YandexHtmlBannerAdapter(adNetworkParams)
        } else {
            YandexBannerAdapter3(adNetworkParams)
        }
    }
}
