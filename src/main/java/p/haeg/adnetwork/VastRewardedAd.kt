/*
 * Drives a Prebid VAST rewarded ad. It builds a feature manager whose ExoPlayer adapter is set up
 * for VAST markup with the player reflection id, and hands player config and config source to a
 * PrebidConfigWrapper. When the ad loads, it finds the WebView by reflection id and binds it to
 * the blocking engine. When content loads, it builds an ad wrapper from the bidding object. When
 * the ad is shown, it posts display events and looks for the InterstitialVideo instance. Pausing
 * reloads the wrapper's config.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo
import kotlinx.coroutines.Dispatchers

/**
 * Wrapper class for Vast Rewarded Ad.
 */
class VastRewardedAd(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidMediationRefIdParams
) : AbstractAdController(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.PREBID,
            emptyList(),
            AdFormat.REWARDED,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            ExoPlayerAdapter(
                PlayerParams(
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    AdFormat.REWARDED,
                    MarkupType2.VAST,
                    adNetworkParams.scope,
                    reflectionIdParams.exoPlayer,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.PREBID
                )
            )
        )
    )
    ), PlayerConfigProvider {

    /**
     * This is declared before the init block, and Kotlin runs property initializers and init
     * blocks in order, so the wrapper already exists when handleAdResult runs.
     */
    private val vastAdapter = PrebidConfigWrapper(adNetworkParams)

    init {
        handleAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun getPlayerConfig(adDataType: MarkupType2, playerConfigOwner: PlayerConfigOwner) =
        vastAdapter.getPlayerConfig(adDataType, playerConfigOwner)

    override fun pause() {
        super.pause()
        // After the base pause handling, the wrapper reloads its config so the next use starts
        // from fresh settings.
        reloadConfig()
    }

    /**
     * Verification does not wait; this ad reports DO_NOT_WAIT.
     */
    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    /**
     * The activity is ignored; this controller needs no activity reference.
     */
    override fun attachActivity(activity: Activity?) = Unit

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView lookup runs only when the config source has rewarded details, whose vastMD
        // bounds the search.
        getConfigSource().rewardedDetails?.let { rewardedDetails ->
            val webViewRefId = reflectionIdParams.webView
            val webViewClass = WebView::class.java
            val vastMD = rewardedDetails.vastMD
            // The engine is read into a local before the async lookup, so the callback binds to
            // the engine that was current at load time.
            val engine = blockingEngine
            ReflectiveSearch.findInstanceAsync(webViewRefId, webViewClass, adNetworkView, vastMD) { nonable ->
                nonable?.let { engine.bindWebView(it) }
            }
        }
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData?) {
        // With no bidding object the wrapper becomes null, which replaces any earlier wrapper.
        adAdapter = adNetworkParams.inAppBidding?.let { bidding ->
            NativeAdBuilder(
                bidding,
                features?.params?.activityClassNames,
                PrebidExtraIdResolver(adNetworkParams),
                mediatorExtraData,
                AdType2.REWARDED_AD_VAST,
                eventDispatcher
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
        // adRef is set before the displayed event is posted, so handlers of that event can see it.
        adNetworkParams.ad = adNetworkParams.mediatorExtraData.adRef
        eventDispatcher.post(AdEventType.ON_AD_DISPLAYED, view)

        // This checks that the class is present before InterstitialVideo is referenced. Without
        // the check, the lookup would fail when Prebid's rendering classes are absent.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            getConfigSource().videoDetails?.let {
                ReflectiveSearch.findInstanceAsync(
                    reflectionIdParams.androidDialog,
                    InterstitialVideo::class.java,
                    view,
                    it.vastMD
                ) { nonable ->
                    if (nonable != null) {
                        // Both events are posted only when an instance is found, with
                        // player-data-ready always posted before dialog-displayed.
                        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, nonable)
                        eventDispatcher.post(AdEventType.ON_AD_DIALOG_DISPLAYED, nonable)
                    }
                }
            }
        }

    }

    override fun getConfigSource() = vastAdapter.getConfigSource()

    private fun reloadConfig() = vastAdapter.reload()
}
