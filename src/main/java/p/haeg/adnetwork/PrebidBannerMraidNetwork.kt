/*
 * Monitors Prebid banner ads with MRAID content and delegates player config lookups to a
 * PrebidConfigWrapper. Construction starts the session with the ad view and mediator data, then
 * applies the bidder session's mediator extra to the verification session. On load, if config
 * details exist, it searches the loaded view asynchronously for a WebView and binds what it finds
 * to the web view tracker. Releasing resources reloads the delegate's config.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidBannerMraidNetwork(
    adNetworkParams: AdNetworkParams
): BaseAdAdapter2(
    adNetworkParams,
    createFeatureManager(adNetworkParams),
    false
), PlayerConfigProvider {

    private val delegate = PrebidConfigWrapper(adNetworkParams)

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = delegate.getPlayerConfig(adDataType, playerConfigOwner)

    override fun getConfigSource(): AdapterNames = delegate.getConfigSource()

    init {
        initSessionAndStart(
            adNetworkParams.adView,
            adNetworkParams.mediatorExtraData,
            null,
            null
        )

        // A data source that is not a BidderSession passes null as the signal.
        verificationSession.applySignal((adNetworkParams.adDataSource as? BidderSession)?.mediatorExtra)
    }

    companion object {
        /**
         * Fixed to the BANNER format, with an empty list of activity class names.
         */
        private fun createFeatureManager(
            adNetworkParams: AdNetworkParams
        ): AdFeatureManager =
            AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.scope,
                    AdSdk.PREBID,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.placementId,
                    null
                )
            )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // When the config has no details, no WebView search is made for this load.
        getConfigSource().details?.let { details ->
            ReflectiveSearch.findInstanceAsync(
                AdObjectType.PREBID_GAM_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                details.md,
            ) {
                webViewTracker.bindWebView(it)
            }
        }
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Without in-app bidding data, adAdapter becomes null.
        adAdapter = adNetworkParams.inAppBidding?.let { data ->
            NativeAdBuilder(
                data,
                null,
                (adNetworkParams.adDataSource as BaseAdNetworkAdapter),
                mediatorExtraData,
                AdType2.UNKNOWN,
                eventDispatcher
            )
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // The reload runs after the base class has released its resources.
        reloadConfig()
    }

    fun reloadConfig() {
        delegate.reload()
    }
}
