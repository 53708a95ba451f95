/*
 * Monitors a myTarget interstitial. It wraps the ad in a MyTargetAdWrapper, and on load it reports
 * the ad as not verified when an events bridge is set. After display it polls for the MRAID
 * WebView and binds it to the tracker. A config from the registry, held in the companion object,
 * is shared by all instances and feeds the renderer params, the poller timings and the WebView
 * search. It is refreshed on every stop, and the companion init loads it before any constructor
 * builds its adapter params.
 */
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
        createAdapterParams(adNetworkParams),
        false
    ) {

    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        if (activity != null) {
            // Other data holder types give null here, so the event is posted only for a
            // MyTargetAdData of video type.
            val data = adAdapter?.dataHolder as? MyTargetAdData
            val type = data?.getAdType()
            if (type != null && type == AdType2.VIDEO) {
                eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, type)
            }
        }
    }

    override fun stop() {
        super.stop()
        // Reloads the shared companion config, which changes it for every instance, not only this
        // one.
        initialize()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val listener = adNetworkParams.eventsBridge
        // Skipped when no events bridge is set; nothing else is reported here.
        if (listener != null) {
            listener.reportNotVerified(
                adNetworkParams.mediatorExtraData.adRef,
                AdFormat.INTERSTITIAL,
                AdSdk.MYTARGET,
                adNetworkParams.mediatorExtraData.placementId,
                DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
                adNetworkParams.mediationEvent, adNetworkParams.publisherEventsBridge
            )
        }
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return

        val adRefNoWrapper = features?.params?.activityClassNames
        val rewardedType = AdFormat.INTERSTITIAL
        // The plain cast requires the params' data source to be a MyTargetAdData; any other value,
        // null included, throws.
        val data = adNetworkParams.adDataSource as MyTargetAdData
        val eventBus = this.eventDispatcher
        adAdapter = MyTargetAdWrapper(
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
        // No polling happens while the shared config or its poller details are missing.
        val details = sharedConfig?.webViewDynamicPoller ?: return
        AdPoller.start(
            PollerConfig(
                details.initialDelayMS,
                details.timeoutMS,
                details.delayMultiplayer,
                adNetworkParams.scope,
                "ui",
                "ui"
            ), MyTargetWebViewProvider(view), MyTargetMraidCallback()
        )
    }

    /**
     * Declared inner so it can reach this adapter's webViewTracker.
     */
    private inner class MyTargetMraidCallback : (WebView?) -> Unit {
        override fun invoke(webView: WebView?) {
            webViewTracker.bindWebView(webView)
        }
    }

    /**
     * Nested rather than inner, it holds only the view and reads the shared companion config each
     * time the poller calls it, so a refreshed config applies to later searches.
     */
    private class MyTargetWebViewProvider(val view: Any?) : () -> WebView? {
        override fun invoke(): WebView? {
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.MYTARGET_INTERSTITIAL_MRAID_WV,
                WebView::class.java,
                view,
                sharedConfig?.webView?.md
            )
        }
    }

    companion object {
        /**
         * Shared by every instance; it stays null when the registry holds no MyTargetAdapter,
         * because initialize casts with as?.
         */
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
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.MYTARGET,
                    listOf("com.my.target.common.MyTargetActivity"),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    createRenderer(adNetworkParams)
                )
            )

        /**
         * Passes the config held at the time the params are built, so a later initialize does not
         * change params already created.
         */
        private fun createRenderer(
            adNetworkParams: AdNetworkParams
        ) = AdRequestConfig(
            sharedConfig,
            PlayerParams(
                AdSdk.MYTARGET,
                AdFormat.INTERSTITIAL,
                MarkupType2.MRAID,
                adNetworkParams.scope,
                AdObjectType.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                MyTargetInterstitialAdapter3::class.java.name,
                PlayerConfigOwner.AD
            )
        )
    }
}
