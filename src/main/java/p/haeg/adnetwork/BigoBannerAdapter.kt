package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BigoBannerAdapter(
    adNetworkParams: AdNetworkParams
) : AdNetworkAdapter2(adNetworkParams, buildParams(adNetworkParams), false) {

    private var bannerConfig: BigoBannerConfig? = null

    init {
        loadBannerConfig()
        setup(adNetworkParams.loaders, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun renderBanner(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        bannerConfig?.let { config ->
            renderer = RewardedMediatorAdapter(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                BigoRewardedAdapter3(
                    AdFormat.BANNER,
                    config,
                    AdObjectType.BIGO_BANNER_DATA
                ),
                createViewHolder()
            )
        }
    }

    companion object BigoParamsFactory {
        fun buildParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val baseFeatureManager = TrackingFeatureManager(
                adNetworkParams.contentLoader,
                adNetworkParams.coroutineScope,
                AdSdk.BIGO_ADS,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                null
            )
            return AdFeatureManager(baseFeatureManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadBannerConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ReflectiveSearch.findAndNotify(
            AdObjectType.BIGO_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            bannerConfig?.details?.md
        ) { webView ->
            bindWebView(webView)
        }
    }

    private fun bindWebView(webView: WebView?) {
        webViewHolder.setWebView(webView)
    }
    private fun loadBannerConfig() {
        bannerConfig =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BIGO_ADS, AdFormat.BANNER) as BigoBannerConfig
    }
}
