/*
 * The feature manager carries an ExoPlayerAdapter whose PlayerParams take the mediator's SDK, VAST
 * markup and the exoPlayer ref id. The search runs on Dispatchers.Default, the callback on Main,
 * and there is no cache key. init hands the ad view to handleAdResult. onAdContentLoaded then
 * builds the NativeAdBuilder. onAdLoaded binds the found WebView to the blocking engine.
 * onAdDisplayed finds the video dialog and posts its events. configWrapper feeds both searches
 * their depths and is reloaded on pause.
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

/**
 * Verifies a Prebid VAST interstitial that a mediation's adapter renders (AdMob, MAX): the bid's VAST comes from the
 * Prebid response (the params' data source), its player is muted through an ExoPlayerAdapter, and its WebView and
 * video dialog are found as the reflection ids say, within the depths of the mediation's Prebid config.
 */
class PrebidVastHandler(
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
            AdFormat.INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            ExoPlayerAdapter(
                PlayerParams(
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    AdFormat.INTERSTITIAL,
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
) {
    /**
     * The one config source for both searches; pause reloads it.
     */
    private val configWrapper = PrebidConfigWrapper(adNetworkParams)

    init {
        // No third argument is passed.
        handleAdResult(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    /**
     * Verification does not hold the ad back.
     */
    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    /**
     * The activity is ignored; the video dialog is found by search in onAdDisplayed.
     */
    override fun attachActivity(activity: Activity?) = Unit

    override fun pause() {
        super.pause()
        // Reloaded after the base pause has run.
        configWrapper.reload()
    }

    override fun onAdContentLoaded(ad: Any?, adResponseData: AdResponseData?) {
        // INTERSTITIAL_VAST is only the fallback: NativeAdBuilder reports the data source's
        // content type when it is known. A data source of another type becomes null.
        adAdapter = NativeAdBuilder(
            adNetworkParams.inAppBidding,
            features?.params?.activityClassNames,
            adNetworkParams.adDataSource as? BaseAdNetworkAdapter,
            adResponseData,
            AdType2.INTERSTITIAL_VAST,
            eventDispatcher
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // With no WebView config no search runs, so no WebView is bound.
        configWrapper.getConfigSource().webViewConfig?.let { webViewConfig ->
            val engine = blockingEngine
            // blockingEngine is read once before the async search, so the callback binds to that
            // engine. A null search result binds nothing.
            ReflectiveSearch.findInstanceAsync(reflectionIdParams.webView, WebView::class.java, adNetworkView, webViewConfig.vastMD) {
                it?.let { webView -> engine.bindWebView(webView) }
            }
        }
    }

    override fun onAdDisplayed(view: Any?) {
        notifyUserConsumed(adNetworkParams.mediatorExtraData.adRef)
        eventDispatcher.post(AdEventType.ON_AD_DISPLAYED, view)
        // Keeps the InterstitialVideo class literal from being touched when Prebid's rendering
        // classes are absent.
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            configWrapper.getConfigSource().videoDetails?.let {
                ReflectiveSearch.findInstanceAsync(reflectionIdParams.androidDialog, InterstitialVideo::class.java, view, it.vastMD) { video ->
                    video?.let {
                        // Both events carry the found video: player data first, then the dialog. A
                        // null result posts neither.
                        eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, video)
                        eventDispatcher.post(AdEventType.ON_AD_DIALOG_DISPLAYED, video)
                    }
                }
            }
        }
    }
}
