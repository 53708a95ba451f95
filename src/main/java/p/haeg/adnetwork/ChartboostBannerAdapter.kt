/*
 * Resolves the ad view for a Chartboost banner according to the mediation SDK. Under AdMob it
 * searches the ad object reflectively for a Chartboost Banner. Under GAM it searches for a
 * FrameLayout. Any other mediator gets the raw ad object. The search paths come from the
 * Chartboost banner config stored in AdSdkRegistry.
 */
package p.haeg.adnetwork

import android.widget.FrameLayout
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.chartboost.sdk.ads.Banner

/**
 * Chartboost banner adapter. Handles various banner object types.
 */
class ChartboostBannerAdapter(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {
    override fun getAdView(): Any? {
        val adKitAdView = adNetworkParams.getAdData().getMediationSdk()
        return when (adKitAdView) {
            AdSdk.ADMOB -> createAdMobBanner()
            AdSdk.GAM -> createGamBanner()
            else -> adNetworkParams.getAdObject()
        }
    }

    override fun createBannerHandler(): BannerAdObject =
        BannerAdObject(adNetworkParams)

    override fun getNoAdObject() = null

    private fun createAdMobBanner(): Any? {
        // When the Banner class is unavailable this returns null rather than falling back to the
        // raw ad object.
        return if (ClassAvailability.isClassAvailable("com.chartboost.sdk.ads.Banner")) {
            val adView = adNetworkParams.getAdObject()
            val md = getChartboostConfig().getCview().getMd()
            ReflectiveSearch.findByClass(Banner::class.java, adView, md)
        } else null
    }

    private fun createGamBanner(): Any? {
        return ReflectiveSearch.findByClass(FrameLayout::class.java, adNetworkParams.getAdObject(), getChartboostConfig().getGObj().getMd())
    }

    private fun getChartboostConfig(): ChartboostBannerConfig {
        // The cast throws if the stored config is null or of another type.
        return AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.BANNER) as ChartboostBannerConfig
    }

}
