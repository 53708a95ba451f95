/*
 * Verifies a Nimbus banner that arrives through in-app bidding. Construction starts bidding with
 * an HTML enricher and loads the GAM banner config, and onPrepare loads that config again.
 * setupBidding wraps the bid in a NimbusBannerAd. When the ad loads, the GAM config's web view
 * section drives an asynchronous reflective search for the MRAID WebView inside the loaded view,
 * and the view that is found is bound to the ad view session.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class NimbusBannerAdapter2(
    adNetworkParams: AdNetworkParams,
) : AdNetworkAdapter2(adNetworkParams, createAdNetworkConfig(adNetworkParams), false) {

    init {
        // If onAdLoaded runs before the next line assigns the config, the isInitialized check
        // makes it skip the web view search.
        startBidding(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, HtmlDataEnricher())
        loadGamBannerConfig()
    }


    override fun setupBidding(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Without in-app bidding data, adObject becomes null. The metaDataExtractor must be a
        // NimbusMetaDataExtractor, or the cast throws ClassCastException.
        adObject = getAdNetworkParams().inAppBidding?.let {
            NimbusBannerAd(
                it,
                getAdNetworkParams().metaDataExtractor as NimbusMetaDataExtractor,
                mediatorExtraData,
                null,
                getEventDispatcher()
            )
        }
    }


    private lateinit var gamBannerConfig: GamBannerConfig


    override fun onPrepare() {
        super.onPrepare()
        loadGamBannerConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        if (::gamBannerConfig.isInitialized) {
            // Nothing is searched when the GAM config has no web view section. Otherwise the
            // search starts from the loaded view and takes trackerData.md as its request value.
            gamBannerConfig.getWebViewConfig()?.let { trackerData ->
                ReflectiveSearch.findInstanceAsync(
                    objectType = AdObjectType.NIMBUS_MRAID_BANNER_WV,
                    searchClass = WebView::class.java,
                    adNetworkView,
                    trackerData.md,
                ) { webView ->
                    adViewSession.bindWebView(webView)
                }
            }
        }
    }

    private fun loadGamBannerConfig() {
        // The cast throws if the config manager returns an object of another type for GAM banner.
        gamBannerConfig = AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.BANNER) as GamBannerConfig
    }

    companion object {
        /**
         * Describes the ad as a Nimbus banner, taking the mediator SDK and creative id from the
         * mediator data, with an empty detection key list and no mediation ad object.
         */
        private fun createAdNetworkConfig(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    sdkAdapterInfo = adNetworkParams.eventDispatcher,
                    sdkClassAvailabilityResolver = adNetworkParams.coroutineScope,
                    adNetworkSdkType = AdSdk.NIMBUS,
                    externalKeysForDetection = emptyList(),
                    adFormat = AdFormat.BANNER,
                    networkSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    networkFormat = adNetworkParams.mediatorExtraData.creativeId,
                    mediationViaAdObject = null,
                )
            )
        }
    }

}
