/*
 * Wires a rewarded AdColony ad into the verification flow: the constructor loads the registry's
 * rewarded config and then starts a session that wraps the ad in an interstitial adapter. Load
 * does not verify the ad; it reports it as validated on display instead. On display the code finds
 * the AdColonyInterstitial inside the shown view, polls it for a WebView and hands the result to
 * the WebView tracker, with a display tracker used when none turns up. The feature manager is
 * built in the companion because the superclass constructor needs it before this class's own code
 * runs.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class AdColonyRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(adNetworkParams, createFeatureManager(adNetworkParams), false) {

    init {
        // Runs first because initSession reads the lateinit config, and reading it before it is
        // set would throw.
        loadConfig()
        initSessionAndStart(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    private lateinit var config: RewardedJsonAd


    override fun releaseResources() {
        super.releaseResources()
        adAdapter?.onPrepare()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        adNetworkParams.eventsBridge?.reportNotVerified(
            adNetworkParams.mediatorExtraData.adRef,
            AdFormat.REWARDED, AdSdk.ADCOLONY,
            adNetworkParams.mediatorExtraData.placementId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adNetworkParams.mediationEvent,
            adNetworkParams.publisherEventsBridge
        )
    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.ADCOLONY, AdFormat.REWARDED) as RewardedJsonAd
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Without a view or response data no inner adapter is created, so adAdapter stays null and
        // later adAdapter?. calls do nothing.
        adView ?: return
        mediatorExtraData ?: return
        adAdapter = AdColonyInterstitialAdapter2(
            adView,
            features?.params?.activityClassNames,
            mediatorExtraData,
            ReflectionAdData(
                AdObjectType.ADCOLONY_REWARDED_DATA,
                config
            ),
            eventDispatcher
        )
    }

    /** On display the verifier's data is read from the shown ad. */
    override fun resolveAdObject(adObject: Any?): Any? = adObject

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        // The search depth comes from the details config; if no interstitial is found within that
        // depth, WebView tracking is skipped entirely.
        val mediationObject =
            ReflectiveSearch.findByClass(AdColonyInterstitial::class.java, view, config.getDetailsConfig().md)
                ?: return
        val time = System.currentTimeMillis()
        config.getPollerDetails().apply {
            // Repeats the WebView lookup below with the config's initial delay, timeout and delay
            // multiplier, then passes the result to the callback.
            AdPoller.start(
                PollerConfig(
                    initialDelayMS,
                    timeoutMS,
                    delayMultiplayer,
                    adNetworkParams.scope,
                    "r0",
                    "Adcolony Webview"
                ),
                {
                    ReflectiveSearch.findInstanceCached(
                        AdObjectType.ADCOLONY_REWARDED_WEBVIEW,
                        WebView::class.java,
                        mediationObject,
                        config.getWebViewConfig().md
                    )
                }
            ) { view ->
                webViewTracker.bindWebView(view)
                // A null result means the poll ended without a WebView, so a DisplayEvent is
                // queued that keeps watching the interstitial, using the WebView config's depth.
                if (view == null) trackers.track(DisplayEvent(
                    adNetworkParams.scope,
                    AdObjectType.ADCOLONY_REWARDED_WEBVIEW,
                    mediationObject, config.getWebViewConfig().md.toInt(),
                    webViewTracker,
                    AdColonyRewardedAdapter::class.java,
                    "onAdDisplayed"
                ))
            }

        }
    }

    companion object {
        fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val oml = AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.ADCOLONY,
                listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                null
            )
            return AdFeatureManager(oml)
        }

    }
}
