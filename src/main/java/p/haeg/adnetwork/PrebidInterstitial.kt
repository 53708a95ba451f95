package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidInterstitial(networkParams: AdNetworkParams) :
    AdNetworkAdapter2(networkParams, AdFeatureManager(networkParams.run { createTracker(networkParams) }), false),
    PlayerConfigProvider {
    private val playerWrapper = PrebidConfigWrapper(networkParams)

    init {
        setupAdView(networkParams.adObject, networkParams.mediatorExtraData, mediatorExtras = null, AdViewSetupOptions())
        metaDataHandler.attach((networkParams.dataSource as? BidderSession)?.mediatorExtra)
    }

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase = playerWrapper.getPlayerConfig(adDataType, playerConfigOwner)

    override val configSource: AdapterNames
        get() = playerWrapper.configSource

    override fun release() {
        super.release()
        stopPlayer()
    }

    fun stopPlayer() {
        playerWrapper.reload()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val details = configSource.getGenericDetails() ?: return
        ReflectiveSearch.findInstanceAsync(
            adObjectType = AdObjectType.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
            expectedType = android.webkit.WebView::class.java,
            callback = adNetworkView,
            maxDepth = details.md,
            onResult = { webView -> adViewSession.bindWebView(webView) },
        )
    }

    override fun setMediatorExtras(
        adView: Any?,
        mediatorExtraData: AdResponseData,
    ) {
        nativeBuilder =
            networkParams.inAppBidding?.let { inAppBidding ->
                NativeAdBuilder(
                    inAppBidding = inAppBidding,
                    activityNames = featureManager?.params?.activityNames,
                    dataSource = networkParams.dataSource as BaseAdNetworkAdapter,
                    mediatorExtraData = mediatorExtraData,
                    null,
                    eventBus = eventBus,
                )
            }
    }

    companion object {
        fun createTracker(adNetworkParams: AdNetworkParams) =
            AdNetworkConfig4(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                adSdk = AdSdk.PREBID,
                activityNames = listOf("com.google.android.gms.ads.AdActivity"),
                adFormat = AdFormat.INTERSTITIAL,
                mediatorSdk = adNetworkParams.mediatorExtraData.sdk,
                placementId = adNetworkParams.mediatorExtraData.placementId,
                null,
            )
    }
}
