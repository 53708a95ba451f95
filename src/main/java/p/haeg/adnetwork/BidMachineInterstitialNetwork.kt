package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BidMachineInterstitialNetwork(
    adNetworkParams: AdNetworkParams
) : BaseAdAdapter2(
    adNetworkParams = adNetworkParams,
    adFeatureManager = createAdParams(adNetworkParams),
    isActivity = false
) {

    private var interstitialConfig: AdNetworkConfig3? = null

    init {
        loadInterstitialConfig()
        bindAdView(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object {
        fun createAdParams(
            adNetworkParams: AdNetworkParams
        ): AdFeatureManager =
            AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    sdk = AdSdk.BID_MACHINE,
                    classNames = listOf("com.explorestack.iab.mraid.MraidActivity", "io.bidmachine.rendering.ad.fullscreen.FullScreenActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    monetizationNetwork = adNetworkParams.mediatorExtraData.sdk,
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    null
                )
            )
    }

    override fun bindAdView(
        adView: Any?,
        mediatorExtraData: AdResponseData?
    ) {
        if (adView == null || mediatorExtraData == null) return
        val dataSource = adNetworkParams.dataSource as? AdWrapperBase ?: return
        adWrapper = BidMachineAdWrapper(
            ad = adView,
            classNamesForClickLookup = featureManager?.params?.classNames,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = mediatorExtraData,
            dataSource = dataSource,
            eventBus = eventBus
        )
    }

    override fun onDisplayed(activity: Activity) {
        super.onDisplayed(activity)
        dispatchCallback(activity, "onAdDisplayed") {
            /* nothing - fire only */
        }
    }

    override fun release() {
        super.release()
        loadInterstitialConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        dispatchCallback(adNetworkView, "onAdLoaded") { obj ->
            if (obj == null) {
                adNetworkParams.adProvider?.onNotVerified(
                    adRef = adNetworkParams.mediatorExtraData.adRef,
                    adFormat = AdFormat.INTERSTITIAL,
                    adSdk = AdSdk.BID_MACHINE,
                    placementId = adNetworkParams.mediatorExtraData.placementId,
                    reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                    dataHolder = adNetworkParams.dataHolder,
                    adFormatConfig = adNetworkParams.adFormatConfig
                )
            }
        }
    }

    private fun loadInterstitialConfig() {
        interstitialConfig = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig3
    }

    private fun dispatchCallback(
        from: Any?,
        callbackName: String,
        resultCallback: (WebView?) -> Unit
    ) {
        if (from == null) return

        taskRunner.submit(
            DisplayEvent(
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.BID_MACHINE_INTERSTITIAL_WV,
                startObject = from,
                md = interstitialConfig?.wvConfig?.md ?: 0,
                eventFlow = jsWrapperFlow,
                adNetworkClass = BidMachineInterstitialNetwork::class.java,
                callbackName = callbackName,
                resultCallback = resultCallback
            )
        )
    }
}
