package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedInterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    FeatureManager(
        FeatureManagerParams(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.GAM,
            listOf("com.google.android.gms.ads.AdActivity"),
            AdFormat.REWARDED_INTERSTITIAL,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.mediatorVersion,
            AudioTrackAdapter(
                PlayerParams(
                    adSdk = AdSdk.GAM,
                    adFormat = AdFormat.REWARDED_INTERSTITIAL,
                    scope = adNetworkParams.scope,
                    adObjectType = AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                    tag = AdObjectType.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                )
            )
        )
    ),
    false
) {

    private var config: GAMRewardedInterstitialConfig? = null

    private var reporter: ExoPlayerPollerController? = null

    init {
        loadConfig()
        loadAdHtml(
            adNetworkParams.adUnitId,
            adNetworkParams.mediatorExtraData,
            AdType2.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun onAdViewReady(adView: Any?, mediatorExtraData: AdResponseData?,) {
        adObject = RewardedInterstitialJsonAd(
            adNetworkView = adView,
            placementNames = featureManager?.params?.placementNames,
            mediatorExtraData = mediatorExtraData,
            config = config,
            adFormat = AdFormat.REWARDED_INTERSTITIAL,
            adObjectType = AdObjectType.GAM_REWARDED_INTERSTITIAL_JSON,
            eventBus = eventBus
        )
    }

    override fun onActivityAttached(activity: Activity?) {
        try {
            super.onActivityAttached(activity)
            config?.let {
                reporter = ExoPlayerPollerController(
                    dynamicPollerConfig = it.dynamicPollerConfig,
                    genericConfig = it.genericConfig,
                    adapterScope = networkParams.scope,
                    eventBus = networkParams.eventBus,
                ).apply { onActivityChanged(activity) }
            }
        } catch (e: Exception) {
            Logger2.log(e)
        }
    }

    override fun refreshConfig() {
        loadConfig() // (re)load global config
        adObject.refreshConfig() // delegate config refresh to adObject
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        val detectionValue = config?.adNetworkDetails?.getActualMd(adObject.sdk, AdFormat.REWARDED)

        ReflectiveSearch.findInstanceAsync(
            AdObjectType.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            detectionValue
        ) { adNetworkView ->
            webViewHandler.onWebViewReady(adNetworkView)
        }

    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL) as GAMRewardedInterstitialConfig
    }

    override fun destroy() {
        reporter?.stopPolling()
        reporter = null
        super.destroy()
    }
}
