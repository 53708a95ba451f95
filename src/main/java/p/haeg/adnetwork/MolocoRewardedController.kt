package p.haeg.adnetwork

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

/**
 * Controller that is responsible for managing possible rendering objects from the Moloco SDK
 */
class MolocoRewardedController(
    adNetworkParams: AdNetworkParams,
) : BaseAdAdapter<AdFeatureManager, AdFeatureManager>(
    adNetworkParams, RewardedFactory.createAdParams(adNetworkParams), false
) {

    override fun destroyAd() {
        markupTracker.onPrepare()
    }

    private lateinit var config: RewardedConfig

    private var verificationStatus: VerificationStatus = VerificationStatus.DO_NOT_WAIT

    init {
        loadMolocoConfig()
        startSession(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object RewardedFactory {

        fun createExoPlayerConfig(
            adNetworkParams: AdNetworkParams,
        ): ExoPlayerAdapter {
            return ExoPlayerAdapter(
                PlayerParams(
                    AdSdk.MOLOCO,
                    AdFormat.REWARDED,
                    MarkupType2.MRAID,
                    adNetworkParams.coroutineScope,
                    AdObjectType.MOLOCO_REWARDED_EXOPLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdObjectType.MOLOCO_REWARDED_EXOPLAYER.name + "Mraid_Pref_Key",
                    PlayerConfigOwner.AD,
                )
            )
        }

        fun createAdParams(adNetworkParams: AdNetworkParams): AdFeatureManager {
            return AdFeatureManager(
                AdNetworkConfig4(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.MOLOCO,
                    listOf(
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.VastActivity",
                        "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity"
                    ),
                    AdFormat.REWARDED,
                    adNetworkParams.mediatorExtraData.mediatorSdk,
                    adNetworkParams.mediatorExtraData.adUnitId,
                    createExoPlayerConfig(adNetworkParams),
                )
            )
        }

    }

    override fun getVerificationStatus(): VerificationStatus = verificationStatus

    override fun onActivityAttached(activity: Activity?) {
        super.onActivityAttached(activity)
        activity?.let {
            if (verificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                injectJsWrapper(it)
            }
            adEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, it)
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        if (adNetworkView != null) {
            injectJsWrapper(adNetworkView, "onAdLoaded") { webView ->
                if (webView == null) {
                    reportWaitingForDiagnosis()
                }
            }
        } else {
            reportWaitingForDiagnosis()
        }
    }

    fun reportWaitingForDiagnosis() {
        verificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
        networkParams().directMediationListener?.onAdNotVerified(
            requestId = networkParams().mediatorExtraData.requestId,
            format = AdFormat.REWARDED,
            adNetwork = AdSdk.MOLOCO,
            adNetworkVersion = networkParams().mediatorExtraData.adUnitId,
            reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            listener = networkParams().adListener,
            creativeSource = networkParams().creativeSource
        )
    }

    fun loadMolocoConfig() {
        config =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.MOLOCO, AdFormat.REWARDED) as RewardedConfig
    }

    override fun bindAdView(adView: Any?, mediatorExtraData: AdResponseData?) {
        adView ?: return
        mediatorExtraData ?: return

        val fullscreenDataSource = networkParams().adClickData as? MolocoFullscreenAdHandler
        fullscreenDataSource ?: return

        markupTracker = AdMarkupTracker(
            adObject = adView,
            adMarkup = adFeatureManager()?.networkConfig()?.packageNames(),
            adFormat = AdFormat.REWARDED,
            extraData = mediatorExtraData,
            displayListener = fullscreenDataSource,
            uiHandler = adEventDispatcher()
        )
    }

    fun injectJsWrapper(
        extractFrom: Any?,
        eventFunctionName: String = "onAdDisplayed",
        resultCallback: ((WebView?) -> Unit)? = null
    ) {
        webViewExtractor().extract(
            DisplayEvent(
                networkParams().coroutineScope,
                webviewType = AdObjectType.MOLOCO_REWARDED_MRAID_WEBVIEW,
                extractFrom = extractFrom,
                resetTime = config.adNetworkDetails().md ?: 6,
                jsWrapperFlow = jsWrapperFlow,
                classObj = this.javaClass,
                method = eventFunctionName,
                resultCallback
            )
        )
    }
}
