/*
 * Builds an adapter for GAM rewarded interstitials with a feature manager and a player fallback.
 * The init block loads the GAM rewarded-interstitial config from the registry, then starts the
 * session. initSession is the override that wraps the ad view in an AdMobRewardedAd using that
 * config. Attaching an Activity replaces the ExoPlayer poller. A loaded ad triggers an
 * asynchronous WebView search whose result is bound to webViewTracker. stop reloads the config,
 * and destroy stops the poller before the base teardown.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import kotlinx.coroutines.Dispatchers
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.GAM,
            listOf("com.google.android.gms.ads.AdActivity"),
            AdFormat.REWARDED_INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            PlayerFallbackHandler(
                PlayerParams(
                    AdSdk.GAM,
                    AdFormat.REWARDED_INTERSTITIAL,
                    MarkupType2.JSON,
                    adNetworkParams.scope,
                    AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                    PlayerConfigOwner.AD
                )
            )
        )
    ),
    false
) {

    /**
     * Set by loadConfig. The cast there is a non-null `as`, so a missing or different registry
     * object throws rather than leaving this null.
     */
    private var config: AdMobGamRewardedInterstitial? = null

    /**
     * At most one poller is kept; each attachActivity replaces it, and destroy stops it.
     */
    private var reporter: ExoPlayerPollerController? = null

    init {
        // Runs before initSessionAndStart so that initSession can pass the loaded config to
        // AdMobRewardedAd.
        loadConfig()
        initSessionAndStart(
            adNetworkParams.ad ?: adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            AdType2.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        adAdapter = AdMobRewardedAd(
            adView,
            features?.params?.activityClassNames,
            mediatorExtraData,
            config,
            AdObjectType.GAM_REWARDED_INTERSTITIAL_JSON,
            eventDispatcher
        )
    }

    override fun attachActivity(activity: Activity?) {
        try {
            super.attachActivity(activity)
            config?.let {
                // The old poller is stopped first so two pollers never run for this adapter.
                reporter?.stopPolling()
                reporter = ExoPlayerPollerController(
                    it.exoplayerDynamicPoller,
                    it.genericDetails,
                    adNetworkParams.scope,
                    adNetworkParams.eventBus,
                ).apply { onActivityChanged(activity) }
            }
        } catch (e: Exception) {
            // Failures, including those from super.attachActivity, are only logged and do not
            // reach the caller.
            Logger2.log(e)
        }
    }

    override fun stop() {
        loadConfig() // (re)load global config
        super.stop()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        // Null when no config is loaded; the value is handed to the WebView search as is.
        val detectionValue = config?.tagDetails?.getActualMd(adAdapter.sdk, AdFormat.REWARDED)

        // The search runs asynchronously; the WebView it finds is bound through the callback after
        // onAdLoaded has returned.
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            detectionValue
        ) { webView ->
            webViewTracker.bindWebView(webView)
        }

    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL) as AdMobGamRewardedInterstitial
    }

    override fun destroy() {
        reporter?.stopPolling()
        // Cleared so a later attachActivity starts from no poller.
        reporter = null
        super.destroy()
    }
}
