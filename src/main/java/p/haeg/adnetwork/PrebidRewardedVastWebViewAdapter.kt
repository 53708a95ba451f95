package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class PrebidRewardedVastWebViewAdapter(adNetworkParams: AdNetworkParams) :
    AbstractAdController(adNetworkParams, createFeatureManager(adNetworkParams)) {

    private var playerConfig: RewardedAdConfig3? = null

    init {
        loadPlayerConfig()
        handleAdResult(
            adNetworkParams.adObject,
            adNetworkParams.mediatorExtraData,
            null
        )
    }

    override fun attachActivity(activity: Activity?) {
        // NO OP
    }

    override fun onPause() {
        super.onPause()
        loadPlayerConfig()
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdContentLoaded(adView: Any?, mediatorExtraData: AdResponseData) {
        adWrapper = NativeAdBuilder(
            PrebidBidderData(adView),
            featureManager?.getParams()?.activityClassNames,
            ParallelAdState(adNetworkParams),
            mediatorExtraData,
            AdType2.REWARDED_AD_VAST,
            eventBus
        )
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        playerConfig?.getWebViewConfig()?.let { prebidWebViewConfig ->
            ReflectiveSearch.findInstanceAsync(
                adObjectType = AdObjectType.PREBID_REWARDED_VAST_WEBVIEW,
                expectedClass = WebView::class.java,
                instanceToSearch = adNetworkView,
                md = prebidWebViewConfig.getVastMD()
            ) {
                blockingEngine.bindWebView(it)
            }
        }
    }

    override fun onAdDisplayed(view: Any?) {
        updateAdObject(adNetworkParams.mediatorExtraData.adRef)

        eventBus.post(AdEventType.ON_AD_DISPLAYED, view)
        if (ClassAvailability.isClassAvailable("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            playerConfig?.getDialogConfig()?.let {
                ReflectiveSearch.findInstanceAsync(
                    adObjectType = AdObjectType.PREBID_REWARDED_VAST_DIALOG,
                    expectedClass = InterstitialVideo::class.java,
                    instanceToSearch = view,
                    md = it.getVastMD()
                ) { dialog ->
                    onDialogVideoReady(dialog)
                }
            }
        }
    }

    private fun onDialogVideoReady(videoView: InterstitialVideo?) {
        videoView?.let { videoView_ ->
            eventBus.post(AdEventType.ON_AD_PLAYER_DATA_READY, videoView_)
            eventBus.post(AdEventType.ON_AD_DIALOG_DISPLAYED, videoView_)
        }
    }

    private fun loadPlayerConfig() {
        playerConfig = AdSdkRegistry.getInstance().getAdObject(AdSdk.PREBID, AdFormat.REWARDED)
                as RewardedAdConfig3
    }

    companion object {
        private fun createFeatureManager(adNetworkParams: AdNetworkParams): AdFeatureManager {
            val adNetworkConfig = AdNetworkConfig4(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                adSdk = AdSdk.PREBID,
                activityClassNames = emptyList(),
                adFormat = AdFormat.REWARDED,
                mediatorSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                playerAdapter = ExoPlayerAdapter(
                    playerParams = PlayerParams(
                        nativeSdk = AdSdk.PREBID,
                        adFormat = AdFormat.REWARDED,
                        markupType = MarkupType2.VAST,
                        coroutineScope = adNetworkParams.coroutineScope,
                        adObjectType = AdObjectType.PREBID_REWARDED_VAST_EXOPLAYER
                    )
                )
            )
            return AdFeatureManager(adNetworkConfig)
        }
    }
}
