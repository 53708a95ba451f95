package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

class PrebidInterstitialAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(
        adNetworkParams = adNetworkParams,
        adFeatureManager = AdFeatureManager(
            AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.adFormatName,
                null
            )
        ), activityAttached = false
    ) {
    private val adHelper = PrebidAdHelper(adNetworkParams)

    private var interstitialConfig: PrebidAdNetworkInterstitialConfig? = null

    init {
        loadInterstitialConfig()
        handleAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null,
            HtmlDataEnricher()
        )
    }

    override fun onAdAttached(adView: Any?, mediatorExtraData: AdResponseData?) {
        val bidderData = PrebidBidderData(adView)
        val params = getFeatureManager()?.getParams()?.getParamsList()
        val prebidExtractor = adapterConfig.dataSource as PrebidMetaDataExtractor
        viewSession = AdViewSession(bidderData, params, prebidExtractor, mediatorExtraData, null, eventBus)
    }

    override fun onActivityAttached(activity: Activity) {
    }

    override fun onPrepare() {
        super.onPrepare()
        loadInterstitialConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        interstitialConfig?.getWebViewConfig()?.let {
            val webViewHandler = this.webViewHandler
            ReflectiveSearch.findInstanceAsync(
                adObjectType = AdObjectType.PREBID_INTERSTITIAL_MRAID_WEBVIEW,
                valueClass = WebView::class.java,
                adObject = adNetworkView,
                details = it.md
            ) { webViewData ->
                webViewHandler.attachWebView(webViewData as WebView)
            }
        }
    }

    private fun loadInterstitialConfig() {
        interstitialConfig =
            (AdSdkRegistry.getInstance()
                .getAdObject(
                    AdSdk.PREBID,
                    AdFormat.INTERSTITIAL
                ) as PrebidAdNetworkInterstitialConfig)
    }

    override fun onAdShown(adNetworkView: Any?) {
        updateAdState(adapterConfig.mediatorExtraData.activity)
        eventBus.post(AdEventType.ON_AD_DISPLAYED, adNetworkView)
        // The MRAID dialog is only looked up when the Prebid rendering module is present
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            interstitialConfig?.getDialogConfig()?.let {
                ReflectiveSearch.findInstanceAsync(
                    adObjectType = AdObjectType.PREBID_INTERSTITIAL_MRAID_DIALOG,
                    valueClass = AdInterstitialDialog::class.java,
                    adObject = adNetworkView,
                    details = it.md
                ) { dialog ->
                    handleDialogDisplayed(dialog)
                }
            }
        }
    }

    private fun handleDialogDisplayed(dialog: AdInterstitialDialog?) {
        dialog ?: return
        eventBus.post(AdEventType.ON_AD_DIALOG_DISPLAYED, dialog)
    }

    override fun destroy() {
        super.destroy()
        releaseHelper()
    }

    fun releaseHelper() {
        adHelper.destroy()
    }


}
