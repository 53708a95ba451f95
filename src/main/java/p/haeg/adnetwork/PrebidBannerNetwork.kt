/*
 * Ad controller for Prebid banners, built on an AdFeatureManager set up for the Prebid SDK, the
 * banner format, and the mediator's SDK and placement. Player config and config-source lookups go
 * to a PrebidConfigWrapper, which is reloaded on every pause. On load it resolves the ad view.
 * When the config source has a WebView config, it then finds a VAST WebView inside that view by
 * reflection and binds it to the blocking engine. When in-app bidding data is present, content
 * load turns it into a native banner ad adapter.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class PrebidBannerNetwork(
    adNetworkParams: AdNetworkParams
) : AbstractAdController(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    )
), PlayerConfigProvider {

    private val networkAdapter = PrebidConfigWrapper(adNetworkParams)

    init {
        // Construction calls handleAdResult with the supplied view, then passes the mediator extra
        // to the verification session, or null when the data source is not a BidderSession.
        handleAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
        verificationSession.applySignal((adNetworkParams.adDataSource as? BidderSession)?.mediatorExtra)
    }

    override fun getPlayerConfig(adDataType: MarkupType2, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? {
        return networkAdapter.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun pause() {
        super.pause()
        reloadConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        val view = AdViewProvider.findAdView(adNetworkParams)
        super.onAdLoaded(view)
        getConfigSource().webViewConfig?.run {
            ReflectiveSearch.findInstanceAsync(
                AdObjectType.PREBID_GAM_BANNER_VAST_WEBVIEW,
                WebView::class.java,
                view,
                this.getVastMD()
            ) { webView ->
                blockingEngine.bindWebView(webView)
            }
        }
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Without in-app bidding data, adAdapter is reset to null.
        adAdapter = adNetworkParams.inAppBidding?.let { nativeAdData ->
            NativeAdBuilder(
                nativeAdData,
                null,
                adNetworkParams.adDataSource as BaseAdNetworkAdapter,
                mediatorExtraData,
                AdType2.NATIVE_BANNER_AD,
                eventDispatcher
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
    }

    override fun getConfigSource(): AdapterNames {
        return networkAdapter.getConfigSource()
    }

    fun reloadConfig() {
        networkAdapter.reload()
    }
}
