package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BigoInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(adNetworkParams, adapterParams = createAdParams(adNetworkParams), false) {

    private var config: BigoInterstitialConfig? = null

    init {
        initialize()
        setupAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun onRefresh() {
        super.onRefresh()
        initialize()
    }

    fun initialize() {
        config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoInterstitialConfig
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return
        config?.let { bigoConfig ->
            val adRefNoWrapper = featureManager?.adNetworkConfig?.allowedActivities
            val rewardedType = AdFormat.INTERSTITIAL
            val data = BigoRewardedAdapter3(rewardedType, bigoConfig, AdObjectType.BIGO_INTERSTITIAL_DATA)
            val eventBus = this.eventBus
            adWrapper = BigoInterstitialAdapter(
                adView,
                adRefNoWrapper,
                rewardedType,
                mediatorExtraData,
                data,
                eventBus
            )
        }
    }

    override fun onActivityShown(activity: Activity?) {
        super.onActivityShown(activity)
        eventBus.emitEvent(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        trackEvent(activity, "onAdActivityDisplayed")
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            config?.webViewDetails?.md
        ) { webView ->
            jsWrapperFlow.bindWebView(webView)
        }
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        trackEvent(view, "onAdDisplayed")
    }


    private fun trackEvent(view: Any?, function: String) {
        view ?: return
        displayTracker.track(
            DisplayEvent(
                adNetworkParams.scope,
                AdObjectType.BIGO_INTERSTITIAL_WV,
                view,
                config?.webViewDetails?.md ?: 7,
                jsWrapperFlow,
                BidMachineInterstitialNetwork::class.java,
                function,
                BigoWebViewCallback()
            )
        )
    }

    private class BigoWebViewCallback : (WebView?) -> Unit {
        // Nothing to do once the WebView is found.
        override fun invoke(webView: WebView?) {}
    }

    companion object {

        private fun createAdParams(adNetworkParams: AdNetworkParams) =
            AdFeatureManager(
                adNetworkConfig = AdNetworkConfig4(
                    adObjectInfo = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    network = AdSdk.BIGO_ADS,
                    allowedActivities = getSupportedActivities(),
                    adFormat = AdFormat.INTERSTITIAL,
                    appHarbrAdSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkUid = adNetworkParams.mediatorExtraData.placementId,
                    playerParams = createPlayerConfig(adNetworkParams)
                )
            )

        private fun createPlayerConfig(
            adNetworkParams: AdNetworkParams
        ) = BigoMediaViewHandler(
            PlayerParams(
                playerConfigSdk = AdSdk.BIGO_ADS,
                type = AdFormat.INTERSTITIAL,
                markupType2 = MarkupType2.MRAID,
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.BIGO_INTERSTITIAL_MEDIA,
                defaultDispatcher = Dispatchers.Default,
                mainDispatcher = Dispatchers.Main,
                checkRenderingNumber = AdObjectType.BIGO_INTERSTITIAL_MEDIA.name,
                configOwner = PlayerConfigOwner.AD
            )
        )

        private fun getSupportedActivities() =
            listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity")
    }
}
