/*
 * Tracks a Prebid interstitial through load and display, with the base adapter built from a Prebid
 * interstitial feature config. On creation it loads the registry's Prebid interstitial event
 * handler and starts a session with an HTML enricher. On load it searches the ad view reflectively
 * for the MRAID WebView and binds it to the WebView tracker. On display it marks the ad consumed,
 * posts the displayed event and, when the rendering module is present, searches for the MRAID
 * dialog and posts a dialog event if one is found. Stopping reloads the config, and destroying
 * releases the interstitial helper.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

class PrebidInterstitialVerifier(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(
        adNetworkParams,
        AdFeatureManager(
            AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                null
            )
        ), false
    ) {
    private val adHelper = InterstitialHelper(adNetworkParams)

    /**
     * Loaded in init before the session starts and reloaded on stop. It supplies the search data
     * for the WebView and dialog lookups. The cast in loadInterstitialConfig throws if the
     * registry entry is not a PrebidEventHandler.
     */
    private var interstitialConfig: PrebidEventHandler? = null

    init {
        loadInterstitialConfig()
        initSessionAndStart(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            HtmlDataEnricher()
        )
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        val bidderData = PrebidBidderData(adView)
        val params = features?.params?.activityClassNames
        val prebidExtractor = adNetworkParams.adDataSource as BaseAdNetworkAdapter
        // The params' data source must be a BaseAdNetworkAdapter, or the cast throws. Activity
        // class names are null when features or their params are absent.
        adAdapter = NativeAdBuilder(bidderData, params, prebidExtractor, mediatorExtraData, AdType2.UNKNOWN, eventDispatcher)
    }

    override fun attachActivity(activity: Activity?) {
    }

    override fun stop() {
        super.stop()
        loadInterstitialConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView search is skipped when the config has no WebView entry.
        interstitialConfig?.getWebViewConfig()?.let {
            // The tracker is read before the async search starts, so the callback binds to the
            // tracker that was current at load time.
            val webViewHandler = this.webViewTracker
            ReflectiveSearch.findInstanceAsync(
                AdObjectType.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md
            ) { webViewData ->
                webViewHandler.bindWebView(webViewData)
            }
        }
    }

    private fun loadInterstitialConfig() {
        interstitialConfig =
            (AdSdkRegistry.getInstance()
                .getAdObject(
                    AdSdk.PREBID,
                    AdFormat.INTERSTITIAL
                ) as PrebidEventHandler)
    }

    override fun onAdDisplayed(adNetworkView: Any?) {
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adRef)
        eventDispatcher.post(AdEventType.ON_AD_DISPLAYED, adNetworkView)
        // The MRAID dialog is only looked up when the Prebid rendering module is present
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            interstitialConfig?.getDialogConfig()?.let {
                ReflectiveSearch.findInstanceAsync(
                    AdObjectType.PREBID_INTERSTITIAL_MRAID_DIALOG,
                    AdInterstitialDialog::class.java,
                    adNetworkView,
                    it.md
                ) { dialog ->
                    handleDialogDisplayed(dialog)
                }
            }
        }
    }

    private fun handleDialogDisplayed(dialog: AdInterstitialDialog?) {
        // A failed dialog search yields null, and in that case no dialog event is posted.
        dialog ?: return
        eventDispatcher.post(AdEventType.ON_AD_DIALOG_DISPLAYED, dialog)
    }

    override fun destroy() {
        super.destroy()
        // The base adapter is destroyed first, and then the interstitial helper is released.
        releaseHelper()
    }

    fun releaseHelper() {
        adHelper.release()
    }


}
