package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd

class BannerAdSource(override val adNetworkParams: AdNetworkParams) : BaseAdObjectProvider() {
    override fun getDetectionProvider(): Nothing? = null
    override fun getAdObject() = adNetworkParams.mediationInfo().mediationSdk().let {
        when (it) {
            AdSdk.ADMOB -> resolveAdmobBanner()
            AdSdk.MAX -> resolveMaxBanner()
            else -> adNetworkParams.adObject()
        }
    }

    fun resolveMaxBanner(): Any? {
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return null
        }
        return PAGBannerAd::class.java.findByClass(findForSourceData = adNetworkParams.adObject(), depth = 3)
    }

    fun resolveAdmobBanner(): Any? {
        if (!ClassUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            return null
        }
        return PAGBannerAd::class.java.findByClass(findForSourceData = adNetworkParams.adObject(), depth = 8)
    }

    override fun createAdController(): PangleBannerController {
        return PangleBannerController(adNetworkParams)
    }
}
