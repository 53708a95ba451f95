/*
 * Adapter for Bigo banner ads that builds its feature manager statically, loads the Bigo banner
 * config from the registry, and starts a session that wraps the ad in a mediator adapter. Once the
 * ad loads, it searches the ad view for a WebView in the background and hands the result to the
 * WebView tracker. stop reloads the config.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BigoBannerAdapter(
    adNetworkParams: AdNetworkParams
) : BaseAdAdapter2(adNetworkParams, buildParams(adNetworkParams), false) {

    private var bannerConfig: BigoBannerConfig? = null

    init {
        // The config is loaded first because initSession builds no adapter while bannerConfig is
        // null.
        loadBannerConfig()
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        bannerConfig?.let { config ->
            adAdapter = RewardedMediatorAdapter(
                adView,
                null,
                AdFormat.BANNER,
                mediatorExtraData,
                BigoRewardedAdapter3(
                    AdFormat.BANNER,
                    config,
                    AdObjectType.BIGO_BANNER_DATA
                ),
                eventDispatcher
            )
        }
    }

    /**
     * buildParams lives in the companion because it supplies an argument to the superclass
     * constructor, where instance members are not yet usable.
     */
    companion object BigoParamsFactory {
        fun buildParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val baseFeatureManager = AdNetworkConfig4(
                adNetworkParams.eventBus,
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

    override fun stop() {
        super.stop()
        // Refreshes the config after super.stop, so bannerConfig holds the registry's current
        // object afterwards.
        loadBannerConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search runs asynchronously, and the callback may receive null, which bindWebView
        // passes on unchanged.
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.BIGO_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            bannerConfig?.details?.md
        ) { webView ->
            bindWebView(webView)
        }
    }

    private fun bindWebView(webView: WebView?) {
        webViewTracker.bindWebView(webView)
    }
    private fun loadBannerConfig() {
        bannerConfig =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.BIGO_ADS, AdFormat.BANNER) as BigoBannerConfig
    }
}
