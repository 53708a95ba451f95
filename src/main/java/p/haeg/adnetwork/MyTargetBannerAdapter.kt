package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView

class MyTargetBannerAdapter(
    private val adNetworkParams: AdNetworkParams,
) : AbstractAdAdapter() {

    override fun loadAd(): Any? {
        return when (adNetworkParams.adConfig.sdk) {
            AdSdk.GAM -> {
                createMyTargetBanner()
            }

            AdSdk.MAX -> {
                createMyTargetBanner()
            }
            AdSdk.ADMOB -> {
                createMyTargetBanner()
            }
            else -> {
                adNetworkParams.placement
            }
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdData(): AdDataHolder {
        return AdDataHolder(adNetworkParams)
    }

    override fun createEmptyAd(): Nothing? = null

    fun createMyTargetBanner(): Any? {
        if (ClassAvailability.isClassAvailable("com.my.target.ads.MyTargetView")) {
            val config =
                AdSdkRegistry.getInstance().getAdObject(
                    AdSdk.MYTARGET,
                    AdFormat.BANNER
                ) as MyTargetBannerConfig
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.MYTARGET_BANNER_OBJECT,
                MyTargetView::class.java,
                adNetworkParams.placement,
                config.banner.md
            )
        }
        return null
    }

}
