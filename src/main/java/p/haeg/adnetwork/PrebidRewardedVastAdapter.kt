/*
 * Monitors a mediated Prebid rewarded VAST ad and builds its feature manager and player settings
 * from the network parameters. Construction handles the initial ad result and passes the bidder
 * session's mediator extra to the verification session. Once an activity is attached, a dynamic
 * poller searches that activity's view tree for a player view matched by configured package keys
 * and posts any match as player data. On load, the ad view is resolved and a reflective search
 * binds the ad's WebView to the blocking engine. pause calls reload on the config wrapper.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class PrebidRewardedVastAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createFeatureManager(adNetworkParams)), PlayerConfigProvider {

    /**
     * Source of both the player config and the adapter config; pause reloads it.
     */
    private val configProvider = PrebidConfigWrapper(adNetworkParams)

    init {
        // configProvider is declared above, so it is already initialized when this block runs.
        handleAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
        // A data source that is not a BidderSession passes null to applySignal.
        verificationSession.applySignal((adNetworkParams.adDataSource as? BidderSession)?.mediatorExtra)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        startPlayerViewPoller(activity)
    }

    private fun startPlayerViewPoller(activity: Activity?) {
        // Without an activity there is no view tree to search, so no poller starts.
        activity ?: return
        // Package keys from the Prebid VAST player config; null when there is no config or no
        // keys, and that null goes straight to the search.
        val ss = getPlayerConfig(MarkupType2.VAST, PlayerConfigOwner.PREBID)
            ?.getPlayerViewPackageKeys()?.toTypedArray()
        // Polls only when the adapter config has dynamic poller settings; the initial delay, the
        // timeout and the delay multiplier come straight from them.
        getConfigSource().dynamicPollerConfig?.let { pollerSettings ->
            AdPoller.start(
                PollerConfig(
                    pollerSettings.initialDelayMS,
                    pollerSettings.timeoutMS,
                    pollerSettings.delayMultiplayer,
                    adNetworkParams.coroutineScope,
                    PrebidRewardedVastAdapter::class.java.name,
                    "Google Prebid Exoplayer DynamicPoller"
                ),
                {
                    // A search that throws is logged and counts as not found (null) for that
                    // attempt.
                    try {
                        ViewTreeSearch.findViewByPackage(activity, ss)
                    } catch (e: Exception) {
                        Logger2.log(e)
                        null
                    }
                },
                {
                    // Only a found view is posted as player data.
                    it?.let { view ->
                        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, view)
                    }
                }
            )
        }
    }

    override fun pause() {
        super.pause()
        // Runs after the base pause, so the base class still sees the current config.
        releaseConfigProvider()
    }

    override fun getPlayerConfig(
        adDataType: MarkupType2,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return configProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base class receives the resolved ad view, while the WebView search below starts from
        // the raw network object passed in.
        super.onAdLoaded(AdViewProvider.findAdView(adNetworkParams))
        // No web-view config means no WebView binding.
        val webViewDetails = getConfigSource().webViewConfig ?: return
        // Runs asynchronously, guided by the web-view config's VAST metadata; any result is handed
        // to the blocking engine.
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.PREBID_GAM_REWARDED_VAST_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            webViewDetails.getVastMD()
        ) {
            blockingEngine.bindWebView(it)
        }
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
    }

    fun releaseConfigProvider() {
        configProvider.reload()
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Built only when in-app bidding data is present; otherwise adAdapter becomes null. The
        // data source must be a BaseAdNetworkAdapter, or the cast throws.
        adAdapter = adNetworkParams.inAppBidding?.let {
            NativeAdBuilder(
                it,
                features?.params?.activityClassNames,
                adNetworkParams.adDataSource as BaseAdNetworkAdapter,
                mediatorExtraData,
                AdType2.REWARDED_AD_VAST,
                eventDispatcher
            )
        }
    }

    override fun getConfigSource(): AdapterNames {
        return configProvider.getConfigSource()
    }

    companion object {

        private fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            // The only tracked activity is the listed ad activity class. The player fallback is
            // keyed to GAM rather than Prebid, and the audio-track object type serves as both the
            // type and its string tag.
            val adNetworkConfig = AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.PREBID,
                listOf("com.google.android.gms.ads.AdActivity"),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                PlayerFallbackHandler(
                    PlayerParams(
                        AdSdk.GAM,
                        AdFormat.REWARDED,
                        MarkupType2.VAST,
                        adNetworkParams.coroutineScope,
                        AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK,
                        Dispatchers.Default,
                        Dispatchers.Main,
                        AdObjectType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.PREBID
                    )
                )
            )
            return AdFeatureManager(adNetworkConfig)
        }
    }
}
