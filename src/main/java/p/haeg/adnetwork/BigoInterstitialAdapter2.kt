/*
 * Watches a Bigo interstitial shown under a mediator. It wraps the ad in a mediator adapter, binds
 * the ad's WebView once loaded, and tracks display events. The Bigo interstitial config from the
 * registry is loaded at construction and reloaded on stop, and session setup, the WebView search
 * and event tracking all read it. The feature manager passed to the base class names the Bigo
 * activities and an MRAID player config.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BigoInterstitialAdapter2(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(adNetworkParams, createAdParams(adNetworkParams), false) {

    /**
     * Registry config for Bigo interstitials, read by initSession, onAdLoaded and trackEvent.
     */
    private var config: BigoInterstitialConfigBase? = null

    init {
        // Must run before the session starts, because initSession builds nothing while the config
        // is null.
        initialize()
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun stop() {
        super.stop()
        // Reloads the registry config after the base stop, so the next session reads the
        // registry's current entry.
        initialize()
    }

    fun initialize() {
        // The plain cast requires the registry to hold a BigoInterstitialConfigBase for this key;
        // any other value, null included, throws.
        config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoInterstitialConfigBase
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Without a view or response data the method returns early, and adAdapter is left as it
        // was.
        adView ?: return
        mediatorExtraData ?: return
        config?.let { bigoConfig ->
            val adRefNoWrapper = features?.params?.activityClassNames
            val rewardedType = AdFormat.INTERSTITIAL
            // The interstitial data is built with the rewarded adapter classes and keyed by the
            // Bigo interstitial data type.
            val data = BigoRewardedAdapter3(rewardedType, bigoConfig, AdObjectType.BIGO_INTERSTITIAL_DATA)
            val eventBus = this.eventDispatcher
            adAdapter = RewardedMediatorAdapter(
                adView,
                adRefNoWrapper,
                rewardedType,
                mediatorExtraData,
                data,
                eventBus
            )
        }
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // The player-data-ready event is posted even for a null activity; only the tracking step
        // below skips null.
        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        trackEvent(activity, "onAdActivityDisplayed")
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search runs asynchronously, so the WebView is bound to the tracker in the callback,
        // possibly after this method returns.
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            config?.webViewDetails?.md
        ) { webView ->
            webViewTracker.bindWebView(webView)
        }
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        trackEvent(view, "onAdDisplayed")
    }


    private fun trackEvent(view: Any?, function: String) {
        view ?: return
        // Uses 7 when the config or its WebView details are missing.
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope,
                AdObjectType.BIGO_INTERSTITIAL_WV,
                view,
                config?.webViewDetails?.md ?: 7,
                webViewTracker,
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
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BIGO_ADS,
                    getSupportedActivities(),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    createPlayerConfig(adNetworkParams)
                )
            )

        private fun createPlayerConfig(
            adNetworkParams: AdNetworkParams
        ) = BigoMediaViewHandler(
            PlayerParams(
                AdSdk.BIGO_ADS,
                AdFormat.INTERSTITIAL,
                MarkupType2.MRAID,
                adNetworkParams.scope,
                AdObjectType.BIGO_INTERSTITIAL_MEDIA,
                Dispatchers.Default,
                Dispatchers.Main,
                AdObjectType.BIGO_INTERSTITIAL_MEDIA.name,
                PlayerConfigOwner.AD
            )
        )

        /**
         * Activity class names that the base class receives through the feature manager config.
         */
        private fun getSupportedActivities() =
            listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity")
    }
}
