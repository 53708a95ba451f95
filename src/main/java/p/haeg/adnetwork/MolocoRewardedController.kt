/*
 * Watches a Moloco rewarded ad so its rendered content can be checked, and reports it as not yet
 * verified when that content cannot be reached at load time. Construction builds the feature
 * manager through the companion. The init block then loads the Moloco rewarded config and starts a
 * session, which creates an AdMarkupTracker over the Moloco fullscreen data source. onAdLoaded
 * tries to find the MRAID WebView under the loaded view; if that fails, verificationStatus moves
 * to WAIT_FOR_DIAGNOSING and attachActivity retries the search from the displaying activity.
 * injectJsWrapper reads config, so loadMolocoConfig must run before any load or display callback.
 */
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
) : BaseAdAdapter2(
    adNetworkParams, RewardedFactory.createAdParams(adNetworkParams), false
) {

    override fun releaseResources() {
        super.releaseResources()
        // After the base release, the current adapter, if there is one, is prepared again.
        adAdapter?.onPrepare()
    }

    /**
     * Set only by loadMolocoConfig; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: RewardedConfig

    /**
     * Starts as DO_NOT_WAIT, and only reportWaitingForDiagnosis changes it; no code here resets
     * it.
     */
    private var verificationStatus: VerificationStatus = VerificationStatus.DO_NOT_WAIT

    init {
        loadMolocoConfig()
        // Kotlin runs property initializers and init blocks in declaration order, so both fields
        // above are set before the session starts.
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    companion object RewardedFactory {

        fun createExoPlayerConfig(
            adNetworkParams: AdNetworkParams,
        ): ExoPlayerAdapter {
            // The preference key is the enum name with the suffix appended directly:
            // MOLOCO_REWARDED_EXOPLAYERMraid_Pref_Key.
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
            // The two Moloco activity class names reach AdMarkupTracker through
            // features.params.activityClassNames in initSession.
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

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        activity?.let {
            // The WebView search is retried from the activity only when the load-time search
            // failed; player data is posted for every non-null activity either way.
            if (verificationStatus == VerificationStatus.WAIT_FOR_DIAGNOSING) {
                injectJsWrapper(it)
            }
            eventDispatcher.post(AdEventType.ON_AD_PLAYER_DATA_READY, it)
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        if (adNetworkView != null) {
            // A null WebView in the callback means none was found, so verification is deferred; a
            // found one leaves the status unchanged.
            injectJsWrapper(adNetworkView, "onAdLoaded") { webView ->
                if (webView == null) {
                    reportWaitingForDiagnosis()
                }
            }
        } else {
            // There is no view to search, so verification waits for display.
            reportWaitingForDiagnosis()
        }
    }

    fun reportWaitingForDiagnosis() {
        verificationStatus = VerificationStatus.WAIT_FOR_DIAGNOSING
        // With no events bridge, only the status changes; each call sends a report again.
        adNetworkParams.eventsBridge?.reportNotVerified(
            adNetworkParams.mediatorExtraData.adRef,
            AdFormat.REWARDED,
            AdSdk.MOLOCO,
            adNetworkParams.mediatorExtraData.adUnitId,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adNetworkParams.mediationEvent,
            adNetworkParams.publisherEventsBridge
        )
    }

    fun loadMolocoConfig() {
        config =
            AdSdkRegistry.getInstance()
                .getAdObject(AdSdk.MOLOCO, AdFormat.REWARDED) as RewardedConfig
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Any missing input leaves adAdapter unchanged, including a data source that is not a
        // MolocoFullscreenAdHandler.
        adView ?: return
        mediatorExtraData ?: return

        val fullscreenDataSource = adNetworkParams.adDataSource as? MolocoFullscreenAdHandler
        fullscreenDataSource ?: return

        adAdapter = AdMarkupTracker(
            adView,
            features?.params?.activityClassNames,
            AdFormat.REWARDED,
            mediatorExtraData,
            fullscreenDataSource,
            eventDispatcher
        )
    }

    fun injectJsWrapper(
        extractFrom: Any?,
        eventFunctionName: String = "onAdDisplayed",
        resultCallback: ((WebView?) -> Unit)? = null
    ) {
        // Search depth comes from the Moloco config, or 6 when it gives none.
        trackers.track(
            DisplayEvent(
                adNetworkParams.coroutineScope,
                AdObjectType.MOLOCO_REWARDED_MRAID_WEBVIEW,
                extractFrom,
                config.adNetworkDetails().md ?: 6,
                webViewTracker,
                this.javaClass,
                eventFunctionName,
                resultCallback
            )
        )
    }
}
