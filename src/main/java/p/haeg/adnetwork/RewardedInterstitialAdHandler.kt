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
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class RewardedInterstitialAdHandler(adNetworkParams: AdNetworkParams) :
    BaseAdAdapter2(adNetworkParams, AdFeatures(createLifecycleTracker(adNetworkParams)), false) {

    companion object {

        /**
         * The tracker filters out the com.google.android.gms.ads.AdActivity class and carries a
         * PlayerFallbackHandler for the audio-track object type, whose ignoredClasses is that
         * type's string form.
         */
        private fun createLifecycleTracker(adNetworkParams: AdNetworkParams): LifecycleTracker {
            return LifecycleTracker(
                eventBus = adNetworkParams.eventBus,
                scope = adNetworkParams.scope,
                adSystem = AdSdk.ADMOB,
                classesToFilter = listOf("com.google.android.gms.ads.AdActivity"),
                adFormat = AdFormat.REWARDED_INTERSTITIAL,
                mediationAdSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                mediationAdUnitId = adNetworkParams.mediatorExtraData.placementId,
                fallbackHandler = PlayerFallbackHandler(
                    PlayerParams(
                        adSystem = AdSdk.ADMOB,
                        adFormat = AdFormat.REWARDED_INTERSTITIAL,
                        adObjectType = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        scope = adNetworkParams.scope,
                        ignoredClasses = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                    )
                )
            )
        }
    }

    var webViewTracker: ExoPlayerPollerController? = null

    var config: AdmobRewardedInterstitialConfig? = null

    init {
        // Config is assigned before loadAdContent runs, so every later read of config in this
        // instance sees the registry value.
        loadConfig()
        loadAdContent(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            AdType2.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun prepareAdView(adView: Any?, mediatorExtraData: AdResponseData) {
        adAdapter = AdMobRewardedAd(
            adObj = adView,
            permittedParams = features?.params?.classesToFilter,
            adData = mediatorExtraData,
            config = config,
            adObjectType = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_JSON,
            eventBus = eventBus
        )
    }

    override fun attachActivity(activity: Activity) {
        try {
            super.attachActivity(activity)
            config?.let {
                // The controller is built only when config is non-null. An exception from the base
                // attach or from construction is logged and swallowed, and webViewTracker then
                // keeps its previous value.
                webViewTracker = ExoPlayerPollerController(
                    ipc = it.exoPlayerPollerConfig,
                    generic = it.genericConfig,
                    scope = configHolder.coroutineScope,
                    eventBus = configHolder.eventBus
                )
                webViewTracker?.onActivityChanged(activity)
            }
        } catch (exception: Exception) {
            exception.logError()
        }
    }

    override fun reloadAd() {
        // Config is re-read from the registry before the adapter reloads, so later onAdLoaded and
        // attachActivity calls use the current registry entry.
        loadConfig()
        adAdapter.reloadAd()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search depth comes from the config details for the adapter's network under
        // AdFormat.REWARDED, not REWARDED_INTERSTITIAL. A null config throws here because of the
        // !!.
        findInstanceAsync(
            instanceType = AdObjectType.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW,
            clazz = WebView::class.java,
            dataSource = adNetworkView,
            md = config!!.details.getActualMd(adAdapter.adNetwork, AdFormat.REWARDED)
        ) { view -> viewHandler.attachWebView(view) }
    }

    fun loadConfig() {
        val cfg = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL)
        // The plain cast throws if the registry holds anything other than an
        // AdmobRewardedInterstitialConfig for this SDK and format pair, including null.
        config = cfg as AdmobRewardedInterstitialConfig
    }

    override fun destroy() {
        // The poller is stopped and cleared before the base destroy, so a second destroy does not
        // stop it again.
        webViewTracker?.stopPolling()
        webViewTracker = null
        super.destroy()
    }
}
