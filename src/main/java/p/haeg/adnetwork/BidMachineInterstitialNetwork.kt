/*
 * Monitors BidMachine fullscreen ads, interstitial by default or another format given to the
 * constructor, by building an ad wrapper for the ad view and tracking display events. Construction
 * reads this SDK and format's config from the registry, then starts the session with the ad view
 * and mediator data. Both onAdLoaded and attachActivity pass their object to dispatchCallback,
 * which queues a display event that uses the config's md value. stop reloads the config.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal open class BidMachineInterstitialNetwork(
    adNetworkParams: AdNetworkParams,
    private val fullscreenFormat: AdFormat = AdFormat.INTERSTITIAL
) : BaseAdAdapter2(
    adNetworkParams,
    createAdParams(adNetworkParams, fullscreenFormat),
    false
) {

    /**
     * Registry entry for BID_MACHINE and this format. It is null when the entry is missing or is
     * not an AdNetworkConfig3, and then tracked events use an md of 0.
     */
    private var interstitialConfig: AdNetworkConfig3? = null

    init {
        // Config is read before the session starts, using the format passed to the constructor.
        loadInterstitialConfig()
        initSessionAndStart(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object {
        /**
         * Builds the feature set for the base class. The two fullscreen activity class names
         * become the activityClassNames that initSession hands to the wrapper.
         */
        fun createAdParams(
            adNetworkParams: AdNetworkParams,
            adFormat: AdFormat
        ): AdFeatureManager =
            AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.BID_MACHINE,
                    listOf("com.explorestack.iab.mraid.MraidActivity", "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity"),
                    adFormat,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    null
                )
            )
    }

    override fun initSession(
        adView: Any?,
        mediatorExtraData: AdResponseData?
    ) {
        // With no view or mediator data, or a data source that is not an AbstractAdDataExtractor,
        // no wrapper is built and adAdapter is left unchanged.
        if (adView == null || mediatorExtraData == null) return
        @Suppress("UNCHECKED_CAST")
        val dataSource = adNetworkParams.adDataSource as? AbstractAdDataExtractor<Any> ?: return
        adAdapter = BidMachineAdWrapper(
            adView,
            features?.params?.activityClassNames,
            fullscreenFormat,
            mediatorExtraData,
            dataSource,
            eventDispatcher
        )
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // Tracks the activity with a callback that does nothing with its result. A null activity
        // adds no event.
        dispatchCallback(activity, "onAdDisplayed") {
            /* nothing - fire only */
        }
    }

    override fun stop() {
        super.stop()
        loadInterstitialConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        dispatchCallback(adNetworkView, "onAdLoaded") { obj ->
            if (obj == null) {
                // A null result means no web view was found, so the ad is reported as not verified
                // with AD_VALIDATED_ON_DISPLAY. When a web view is found, no report is sent here.
                adNetworkParams.eventsBridge?.reportNotVerified(
                    adNetworkParams.mediatorExtraData.adRef,
                    fullscreenFormat,
                    AdSdk.BID_MACHINE,
                    adNetworkParams.mediatorExtraData.placementId,
                    DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    adNetworkParams.mediationEvent,
                    adNetworkParams.publisherEventsBridge
                )
            }
        }
    }

    private fun loadInterstitialConfig() {
        interstitialConfig = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.BID_MACHINE, fullscreenFormat) as? AdNetworkConfig3
    }

    private fun dispatchCallback(
        from: Any?,
        callbackName: String,
        resultCallback: (WebView?) -> Unit
    ) {
        // Null sources add no event, so the result callback never runs for them.
        if (from == null) return

        // md falls back to 0 when the config or its web view section is absent.
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope,
                AdObjectType.BID_MACHINE_INTERSTITIAL_WV,
                from,
                interstitialConfig?.wvConfig?.md ?: 0,
                webViewTracker,
                BidMachineInterstitialNetwork::class.java,
                callbackName,
                resultCallback
            )
        )
    }
}
