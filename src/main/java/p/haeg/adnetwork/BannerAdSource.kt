/*
 * Resolves the banner object behind a mediated ad: for ADMOB and MAX mediators it searches the
 * wrapped ad object reflectively for a PAGBannerAd, and for other mediators it returns the ad
 * object unchanged. Listener events go to a PangleBannerController.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd

class BannerAdSource(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {
    override fun createDataHolder(): Nothing? = null
    override fun resolveAdObject() = adNetworkParams.mediatorExtraData.mediatorSdk.let {
        when (it) {
            AdSdk.ADMOB -> resolveAdmobBanner()
            AdSdk.MAX -> resolveMaxBanner()
            else -> adNetworkParams.adObject
        }
    }

    fun resolveMaxBanner(): Any? {
        // Returns null when PAGBannerAd is not on the classpath; MAX passes 3 to findByClass where
        // ADMOB passes 8.
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return null
        }
        return ReflectiveSearch.findByClass(PAGBannerAd::class.java, adNetworkParams.adObject, 3)
    }

    fun resolveAdmobBanner(): Any? {
        if (!ClassAvailability.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return null
        }
        return ReflectiveSearch.findByClass(PAGBannerAd::class.java, adNetworkParams.adObject, 8)
    }

    override fun createAdListener(): PangleBannerController {
        return PangleBannerController(adNetworkParams)
    }
}
