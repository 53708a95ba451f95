/*
 * Wraps an AdMob rewarded-interstitial ad on top of BaseAdAdapter2. Construction reads the
 * AdmobRewardedInterstitialConfig from AdSdkRegistry and starts loading the ad content, and
 * prepareAdView wraps the ad object in an AdMobRewardedAd built with that config. Attaching an
 * activity builds a poller controller from the config and passes it the activity. Once the ad
 * loads, the handler searches the ad object asynchronously for a WebView and hands it to
 * viewHandler. Config must already be set before onAdLoaded, which dereferences it with !!, and
 * destroy stops the poller before the base teardown runs.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class RewardedInterstitialAdHandler(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(adNetworkParams, AdFeatureManager(createLifecycleTracker(adNetworkParams)), false) {

    companion object {

        /**
         * The tracker filters out the com.google.android.gms.ads.AdActivity class and carries a
         * PlayerFallbackHandler for the audio-track object type, whose ignoredClasses is that
         * type's string form.
         */
        private fun createLifecycleTracker(adNetworkParams: AdNetworkParams): AdNetworkConfig4 {
            return AdNetworkConfig4(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.ADMOB,
                listOf("com.google.android.gms.ads.AdActivity"),
                AdFormat.REWARDED_INTERSTITIAL,
                adNetworkParams.mediatorExtraData.mediatorSdk,
                adNetworkParams.mediatorExtraData.placementId,
                PlayerFallbackHandler(
                    PlayerParams(
                        AdSdk.ADMOB,
                        AdFormat.REWARDED_INTERSTITIAL,
                        MarkupType2.JSON,
                        adNetworkParams.scope,
                        AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        Dispatchers.Default,
                        Dispatchers.Main,
                        AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                        PlayerConfigOwner.AD
                    )
                )
            )
        }
    }

    var exoPlayerPoller: ExoPlayerPollerController? = null

    var config: AdMobRewardedInterstitialConfig? = null

    init {
        // Config is assigned before loadAdContent runs, so every later read of config in this
        // instance sees the registry value.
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
            AdObjectType.ADMOB_REWARDED_INTERSTITIAL_JSON,
            eventDispatcher
        )
    }

    override fun attachActivity(activity: Activity?) {
        try {
            super.attachActivity(activity)
            config?.let {
                // The controller is built only when config is non-null. An exception from the base
                // attach or from construction is logged and swallowed, and webViewTracker then
                // keeps its previous value.
                exoPlayerPoller?.stopPolling()
                exoPlayerPoller = ExoPlayerPollerController(
                    it.exoplayerDynamicPoller,
                    it.genericDetails,
                    adNetworkParams.coroutineScope,
                    adNetworkParams.eventBus
                )
                exoPlayerPoller?.onActivityChanged(activity)
            }
        } catch (exception: Exception) {
            exception.log()
        }
    }

    override fun stop() {
        // Config is re-read from the registry before the adapter reloads, so later onAdLoaded and
        // attachActivity calls use the current registry entry.
        loadConfig()
        super.stop()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search depth comes from the config details for the adapter's network under
        // AdFormat.REWARDED, not REWARDED_INTERSTITIAL. A null config throws here because of the
        // !!.
        ReflectiveSearch.findInstanceAsync(
            AdObjectType.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            config!!.tagDetails.getActualMd(adAdapter.sdk, AdFormat.REWARDED)
        ) { view -> webViewTracker.bindWebView(view) }
    }

    fun loadConfig() {
        val cfg = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL)
        // The plain cast throws if the registry holds anything other than an
        // AdmobRewardedInterstitialConfig for this SDK and format pair, including null.
        config = cfg as AdMobRewardedInterstitialConfig
    }

    override fun destroy() {
        // The poller is stopped and cleared before the base destroy, so a second destroy does not
        // stop it again.
        exoPlayerPoller?.stopPolling()
        exoPlayerPoller = null
        super.destroy()
    }
}
