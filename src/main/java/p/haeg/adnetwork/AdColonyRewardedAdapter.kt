package p.haeg.adnetwork

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdColonyRewardedAdapter(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(adNetworkParams, createFeatureManager(adNetworkParams), false) {

    init {
        loadConfig()
        startSession(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null, null)
    }

    private lateinit var config: RewardedJsonAd


    override fun destroy() {
        adapter.onPrepare()
    }

    override fun onAdLoaded(adNetworkView: Any) {
        adNetworkParams.provider?.notifyAdReady(
            adId = adNetworkParams.mediatorExtraData.adRef,
            adType = AdFormat.REWARDED, adSdk = AdSdk.ADCOLONY,
            placement = adNetworkParams.mediatorExtraData.placementId,
            reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adInfo = adNetworkParams.adDataHolder,
            adapter = adNetworkParams.adapterClass
        )
    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance()
            .getAdObject(AdSdk.ADCOLONY, AdFormat.REWARDED) as RewardedJsonAd
    }

    override fun loadAd(adView: Any, mediatorExtraData: AdResponseData) {
        adapter = AdColonyInterstitialAdapter2(
            adView = adView,
            adUnitIdList = featureManager?.params?.blockedClassNames,
            mediatorExtraData = mediatorExtraData,
            parentConfig = ReflectionAdData(
                type = AdObjectType.ADCOLONY_REWARDED_DATA,
                config = config
            ),
            eventBus = eventBus
        )
    }

    override fun showAd(view: Any) {
        super.showAd(view)
        val mediationObject =
            ReflectiveSearch.findByClass(AdColonyInterstitial::class.java, view, config.getDetailsConfig().md)
                ?: return
        val time = System.currentTimeMillis()
        config.getPollerDetails().apply {
            AdPoller.getInstance().startPolling(
                config = PollerConfig(
                    initialDelayMS = initialDelayMS,
                    timeoutMS = timeoutMS,
                    delayMultiplayer = delayMultiplayer,
                    scope = adNetworkParams.scope,
                    tag = "r0",
                    whoAmI = "Adcolony Webview"
                ),
                getNetworkView = {
                    ReflectiveSearch.findInstanceCached(
                        type = AdObjectType.ADCOLONY_REWARDED_WEBVIEW,
                        targetClass = WebView::class.java,
                        sourceObj = mediationObject,
                        maxDepth = config.getWebViewConfig().md
                    )
                }
            ) { view ->
                adViewSession.bindWebView(view)
                if (view == null) taskRunner.scheduleCallback(
                    mediationObject, config.getWebViewConfig().md.toInt(),
                    AdColonyRewardedAdapter::class.java,
                    "onAdDisplayed",
                    time - System.currentTimeMillis()
                )
            }

        }
    }

    companion object {
        fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val oml = AdNetworkConfig(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                sdk = AdSdk.ADCOLONY,
                blockedClassNames = listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                adFormat = AdFormat.REWARDED,
                mediator = adNetworkParams.mediatorExtraData.sdk,
                placementId = adNetworkParams.mediatorExtraData.placementId
            )
            return AdFeatureManager(oml)
        }

    }
}
