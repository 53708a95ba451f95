/*
 * Adapts an AdSdk.AMAZON banner under a mediator. Construction builds the feature manager from the
 * params, loads the registered banner config and starts the session, which wraps any in-app
 * bidding object with that config. After a load, the base class handles the view first; then a
 * background search looks for a WebView inside it and hands it to the WebView tracker.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class AmazonBannerAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(
        adNetworkParams,
        AdFeatureManager(
            AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.AMAZON,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adUnitId,
                null
            )
        ),
        false
    ) {

    lateinit var config: AmazonBannerConfig

    init {
        // initSession and onAdLoaded both read the lateinit config, so it must be set before the
        // session starts, because reading it unset throws.
        loadConfig()
        initSessionAndStart(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            null
        )
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Stays null when no in-app bidding object is present, so no inner adapter is built.
        adAdapter = adNetworkParams.inAppBidding?.let { bidding ->
            AmazonBannerAdapter2(
                bidding,
                config,
                mediatorExtraData,
                eventDispatcher
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val details = config.webViewDetails
        val webViewHandler = this.webViewTracker
        ReflectiveSearch.findInstanceAsync(AdObjectType.AMAZON_GAM_BANNER_MRAID_WEBVIEW, WebView::class.java, adNetworkView, details.md) {
            webViewHandler.bindWebView(it)
        }
    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance().getAdObject(AdSdk.AMAZON, AdFormat.BANNER) as AmazonBannerConfig
    }
}
