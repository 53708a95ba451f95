/*
 * Tracks a Prebid interstitial shown through Google's AdActivity. Construction builds a
 * PREBID/INTERSTITIAL tracker, starts the verification session, and applies the bidder session's
 * mediator extra as a signal. Player config calls go to PrebidConfigWrapper. When the ad loads, a
 * WebView inside the ad view is searched for asynchronously and bound to the WebView tracker.
 * Releasing resources reloads the wrapper.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidInterstitial(networkParams: AdNetworkParams) :
    BaseAdAdapter2(networkParams, AdFeatureManager(networkParams.run { createTracker(networkParams) }), false),
    PlayerConfigProvider {
    private val playerWrapper = PrebidConfigWrapper(networkParams)

    init {
        initSessionAndStart(networkParams.adObject, networkParams.mediatorExtraData, null, null)
        // A data source that is not a BidderSession passes null to applySignal.
        verificationSession.applySignal((networkParams.adDataSource as? BidderSession)?.mediatorExtra)
    }

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase = playerWrapper.getPlayerConfig(adDataType, playerConfigOwner)

    override fun getConfigSource(): AdapterNames = playerWrapper.getConfigSource()

    override fun releaseResources() {
        super.releaseResources()
        stopPlayer()
    }

    fun stopPlayer() {
        playerWrapper.reload()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Without genericDetails in the config source, no WebView search is made.
        val details = getConfigSource().genericDetails ?: return
        // details.md bounds the search, and the callback binds the WebView it receives to the
        // tracker.
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
            android.webkit.WebView::class.java,
            adNetworkView,
            details.md,
        ) { webView -> webViewTracker.bindWebView(webView) }
    }

    override fun initSession(
        adView: Any?,
        mediatorExtraData: AdResponseData?,
    ) {
        // Without in-app bidding data, adAdapter becomes null. Otherwise the data source is cast
        // to BaseAdNetworkAdapter, which throws if it is another type.
        adAdapter =
            adNetworkParams.inAppBidding?.let { inAppBidding ->
                NativeAdBuilder(
                    inAppBidding,
                    features?.params?.activityClassNames,
                    adNetworkParams.adDataSource as BaseAdNetworkAdapter,
                    mediatorExtraData,
                    AdType2.UNKNOWN,
                    eventDispatcher,
                )
            }
    }

    companion object {
        /**
         * Runs inside the superclass constructor argument, so it uses only the params. It lists
         * com.google.android.gms.ads.AdActivity as the ad's activity and takes the mediator SDK
         * and placement id from the mediator extra data.
         */
        fun createTracker(adNetworkParams: AdNetworkParams) =
            AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                listOf("com.google.android.gms.ads.AdActivity"),
                AdFormat.INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                null,
            )
    }
}
