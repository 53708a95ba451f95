/*
 * init starts the session with the ad view and an HtmlDataEnricher. initSession builds a
 * NativeAdBuilder over the params' data source. onAdLoaded tracks the WebView at the depth from
 * configWrapper, and onAdDisplayed marks the ad consumed, posts the display and searches for the
 * dialog asynchronously. configWrapper is the one config read by both and is reloaded on stop.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

/**
 * Verifies a Prebid MRAID/HTML interstitial that a mediation's adapter renders (AdMob, MAX) in the WebView it shows
 * in (BaseAdAdapter2): the bid's markup comes from the Prebid response (the params' data source); its WebView and
 * dialog are found as the reflection ids say, within the depths of the mediation's Prebid config.
 */
class PrebidMarkupHandler(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidMediationRefIdParams
) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus, adNetworkParams.scope, AdSdk.PREBID, emptyList(), AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk, adNetworkParams.mediatorExtraData.placementId, null
        )
    ),
    false
) {
    /**
     * Read in onAdLoaded and onAdDisplayed; stop reloads it, so the next reads see a fresh config
     * source.
     */
    private val configWrapper = PrebidConfigWrapper(adNetworkParams)

    init {
        initSessionAndStart(adNetworkParams.adView, adNetworkParams.mediatorExtraData, AdType2.HTML, HtmlDataEnricher())
    }

    override fun initSession(adObject: Any?, data: AdResponseData?) {
        // If the params' data source is not a BaseAdNetworkAdapter, the builder gets null and its
        // bid id and markup come back null.
        adAdapter = NativeAdBuilder(
            adNetworkParams.inAppBidding,
            features?.params?.activityClassNames,
            adNetworkParams.adDataSource as? BaseAdNetworkAdapter,
            data,
            AdType2.HTML,
            eventDispatcher
        )
    }

    /**
     * Verification does not hold the ad back.
     */
    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    /**
     * The activity is ignored; the dialog is found by search in onAdDisplayed instead.
     */
    override fun attachActivity(activity: Activity?) = Unit

    override fun stop() {
        super.stop()
        // Reloaded after the base stop has run.
        configWrapper.reload()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // When the config has no WebView section, the depth falls back to 0.
        trackers.track(
            DisplayEvent(
                adNetworkParams.scope, reflectionIdParams.webView, adNetworkView,
                configWrapper.getConfigSource().webViewConfig?.md ?: 0, webViewTracker, PrebidMarkupHandler::class.java, "onAdLoaded"
            )
        )
    }

    override fun onAdDisplayed(view: Any?) {
        // The ad is marked consumed before the display event is posted.
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adRef)
        eventDispatcher.post(AdEventType.ON_AD_DISPLAYED, view)
        // Keeps the AdInterstitialDialog class literal from being touched when Prebid's rendering
        // classes are not on the classpath.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            // Without dialog details in the config, no search runs and no dialog event is posted.
            configWrapper.getConfigSource().details?.let {
                // The search may return null; only a found dialog is posted, asynchronously and
                // after the display event.
                ReflectiveSearch.findInstanceAsync(reflectionIdParams.androidDialog, AdInterstitialDialog::class.java, view, it.md) { dialog ->
                    dialog?.let { eventDispatcher.post(AdEventType.ON_AD_DIALOG_DISPLAYED, dialog) }
                }
            }
        }
    }
}
