/*
 * Monitors a Prebid-rendered rewarded VAST ad and reads its web-view and dialog lookup rules from
 * the registry's rewarded Prebid config. That config is loaded during construction, before the
 * initial ad result is handled, and reloaded on every pause. On load, the ad's WebView is found
 * reflectively and bound to the blocking engine. On display, the interstitial video dialog is
 * located the same way and announced as both player data and dialog display. The feature manager
 * tracks no activity classes and uses an ExoPlayer adapter.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class PrebidRewardedVastWebViewAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createFeatureManager(adNetworkParams)) {

    /**
     * Declared above init so its null initializer runs first. While it is null, the lookups in
     * onAdLoaded and onAdDisplayed do nothing.
     */
    private var playerConfig: RewardedAdConfig3? = null

    init {
        // Comes before handleAdResult, so the config field is already populated while the initial
        // result is handled.
        loadPlayerConfig()
        handleAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    /**
     * Skips the base implementation entirely, so attaching an activity has no effect here.
     */
    override fun attachActivity(activity: Activity?) {
        // NO OP
    }

    override fun pause() {
        super.pause()
        // Re-reads the registry after the base pause, so later lookups use whatever config is
        // registered then.
        loadPlayerConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Replaces any previous adAdapter on each content load. The bidder data wraps the loaded
        // view, and the state comes from a new ParallelAdState over the same parameters.
        adAdapter = NativeAdBuilder(
            PrebidBidderData(adView),
            features?.params?.activityClassNames,
            ParallelAdState(adNetworkParams),
            mediatorExtraData,
            AdType2.REWARDED_AD_VAST,
            eventDispatcher
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        playerConfig?.getWebViewConfig()?.let { prebidWebViewConfig ->
            ReflectiveSearch.findInstanceAsync(
                AdObjectType.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                prebidWebViewConfig.getVastMD()
            ) {
                blockingEngine.bindWebView(it)
            }
        }
    }

    override fun onAdDisplayed(view: Any?) {
        // The base onAdDisplayed is not called; the consumption notice and display event are sent
        // here instead, consumption first.
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adRef)

        eventDispatcher.post(AdEventType.ON_AD_DISPLAYED, view)
        // The class check guards the use of InterstitialVideo, so the dialog search runs only when
        // that rendering class is present.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            playerConfig?.getDialogConfig()?.let {
                ReflectiveSearch.findInstanceAsync(
                    AdObjectType.PREBID_REWARDED_VAST_DIALOG,
                    InterstitialVideo::class.java,
                    view,
                    it.getVastMD()
                ) { dialog ->
                    onDialogVideoReady(dialog)
                }
            }
        }
    }

    private fun onDialogVideoReady(videoView: InterstitialVideo?) {
        // A null result posts nothing; a found video posts player-data first, then
        // dialog-displayed.
        videoView?.let { videoView_ ->
            eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, videoView_)
            eventDispatcher.post(AdEventType.ON_AD_DIALOG_DISPLAYED, videoView_)
        }
    }

    private fun loadPlayerConfig() {
        // The cast throws if the registry returns null or a different type for rewarded Prebid.
        playerConfig = AdSdkRegistry.getInstance().getAdObject(AdSdk.PREBID, AdFormat.REWARDED)
                as RewardedAdConfig3
    }

    companion object {
        private fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            // No activity class names are tracked; the player adapter is a Prebid VAST ExoPlayer
            // adapter with no string tag.
            val adNetworkConfig = AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.REWARDED,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                ExoPlayerAdapter(
                    PlayerParams(
                        AdSdk.PREBID,
                        AdFormat.REWARDED,
                        MarkupType2.VAST,
                        adNetworkParams.coroutineScope,
                        AdObjectType.PREBID_REWARDED_VAST_EXOPLAYER,
                        Dispatchers.Default,
                        Dispatchers.Main,
                        null,
                        PlayerConfigOwner.PREBID
                    )
                )
            )
            return AdFeatureManager(adNetworkConfig)
        }
    }
}
