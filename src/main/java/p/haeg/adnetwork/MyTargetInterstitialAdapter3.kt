package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class MyTargetInterstitialAdapter3(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(
        adNetworkParams,
        adapterParams = createAdapterParams(adNetworkParams),
        false
    ) {

    init {
        setupAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun onActivityShown(activity: Activity?) {
        super.onActivityShown(activity)
        if (activity != null) {
            val data = adWrapper.metaDataExtractor as? MyTargetMetaDataExtractor
            val type = data?.creativeType
            if (type != null && type == AdType2.VIDEO) {
                eventBus.emitEvent(AdEventType.ON_AD_PLAYER_DATA_READY, type)
            }
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        initialize()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val listener = adNetworkParams.directMediationListener
        if (listener != null) {
            listener.reportVerification(
                adNetworkParams.mediatorExtraData.adRef,
                AdFormat.INTERSTITIAL,
                AdSdk.MYTARGET,
                adNetworkParams.mediatorExtraData.placementId,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                adNetworkParams.adInfo, adNetworkParams.adExtras
            )
        }
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return

        val adRefNoWrapper = featureManager?.adNetworkConfig?.allowedActivities
        val rewardedType = AdFormat.INTERSTITIAL
        val data = adComponents.metaDataExtractor as MyTargetMetaDataExtractor
        val eventBus = this.eventBus
        adWrapper = MyTargetAdWrapper(
            adView,
            adRefNoWrapper,
            rewardedType,
            mediatorExtraData,
            data,
            eventBus
        )
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        view?.let {
            startPolling(it)
        }

    }

    private fun startPolling(view: Any) {
        val details = sharedConfig?.pollerDetails ?: return
        AdPoller.poll(
            PollerConfig(
                initialDelayMS = details.initialDelayMS,
                timeoutMS = details.timeoutMS,
                delayMultiplayer = details.delayMultiplayer,
                scope = adNetworkParams.scope,
                webTag = "ui",
                suffixWebTag = "ui"
            ), MyTargetWebViewProvider(view), MyTargetMraidCallback()
        )
    }

    private inner class MyTargetMraidCallback : (WebView?) -> Unit {
        override fun invoke(webView: WebView?) {
            jsWrapperFlow.bindWebView(webView)
        }
    }

    private class MyTargetWebViewProvider(val view: Any?) : () -> WebView? {
        override fun invoke(): WebView? {
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.MYTARGET_INTERSTITIAL_MRAID_WV,
                WebView::class.java,
                view,
                sharedConfig?.mraidWebViewDetails?.md
            )
        }
    }

    companion object {
        private var sharedConfig: MyTargetAdapter? = null

        init {
            initialize()
        }

        fun initialize() {
            sharedConfig = AdSdkRegistry.getInstance().getAdObject(
                AdSdk.MYTARGET,
                AdFormat.INTERSTITIAL
            ) as? MyTargetAdapter
        }

        fun createAdapterParams(adNetworkParams: AdNetworkParams) =
            AdFeatureManager(
                adNetworkConfig = AdNetworkConfig4(
                    adObjectInfo = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    network = AdSdk.MYTARGET,
                    allowedActivities = listOf("com.my.target.common.MyTargetActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    appHarbrAdSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkUid = adNetworkParams.mediatorExtraData.placementId,
                    playerParams = createRenderer(adNetworkParams)
                )
            )

        private fun createRenderer(
            adNetworkParams: AdNetworkParams
        ) = AdRequestConfig(
            config = sharedConfig,
            playerParams = PlayerParams(
                playerConfigSdk = AdSdk.MYTARGET,
                type = AdFormat.INTERSTITIAL,
                markupType2 = MarkupType2.MRAID,
                scope = adNetworkParams.scope,
                adObjectType = AdObjectType.UNCACHEABLE,
                defaultDispatcher = Dispatchers.Default,
                mainDispatcher = Dispatchers.Main,
                checkRenderingNumber = MyTargetInterstitialAdapter3::class.java.name,
                configOwner = PlayerConfigOwner.AD
            )
        )
    }
}
