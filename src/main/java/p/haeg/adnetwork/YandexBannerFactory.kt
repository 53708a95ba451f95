/*
 * Chooses the Yandex banner listener based on the fetched ad content. YandexBannerData reads the
 * ad object through a weak reference and becomes the params' data source. When the registry holds
 * no AdNetworkConfig2, it uses one built from null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class YandexBannerFactory {
    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener? {
        val mediatorParams =
            AdSdkRegistry.getInstance().getAdObject(AdSdk.YANDEX, AdFormat.BANNER)
        val adapter = YandexBannerData(mediatorParams as? AdNetworkConfig2 ?: AdNetworkConfig2(null))
        adapter.fetchData(WeakReference<Any>(adNetworkParams.adObject))
        adNetworkParams.adDataSource = adapter


        // HTML content gets YandexHtmlBannerAdapter, and all other content gets
        // YandexBannerAdapter3.
        return if (adapter.isHtml()) {
            YandexHtmlBannerAdapter(adNetworkParams)
        } else {
            YandexBannerAdapter3(adNetworkParams)
        }
    }
}
