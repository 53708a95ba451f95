/*
 * Verifies a Unity rewarded ad whose data is a JSON object. The session wraps the ad view and the
 * mediator data in a VerifiedAdapter, and the verification JSON is the JSONObject held in that
 * adapter's data holder. When an activity is attached, it is posted as player data and then
 * tracked as a display event, using the web view settings of a Unity rewarded config. That config
 * lives in the companion, so all instances share it. It is loaded on the companion's first use and
 * again after each finished verification. A UnityVideoPlaybackTracker serves as the mediation ad
 * object.
 */
package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class JsonAdAdapter(adNetworkParams: AdNetworkParams) :
    BaseVerifiedAdapter(adNetworkParams, createAdNetworkConfig(adNetworkParams)) {
    init {
        initSessionAndStart(adNetworkParams.adView, adNetworkParams.mediatorExtraData, null)
    }

    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        // Player data is posted before the display is tracked. A null activity is still posted,
        // but sendDisplayEvent then returns without tracking.
        getEventDispatcher().post(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
        sendDisplayEvent(activity)
    }

    override fun initSession(
        adView: Any?,
        mediatorExtraData: AdResponseData?
    ) {
        // A missing view, missing mediator data or an extractor that is not a
        // BaseMetaDataExtractor leaves adAdapter unassigned, so no session is built.
        val adObj = adView ?: return
        val inAppDataObj = mediatorExtraData ?: return
        val mediationDataRefInterface = getParams().metaDataExtractor as? BaseMetaDataExtractor ?: return
        adAdapter = VerifiedAdapter(
            adObject = adObj,
            includedMetadata = features?.getParams()?.getExternalKeysForDetection(),
            inAppData = inAppDataObj,
            eventDispatcher = getEventDispatcher(),
            markup = mediationDataRefInterface,
            consumesOriginalAd = getAdNetworkParams().consumesOriginalAd
        )
    }

    override fun onAdDisplayed(view: Any?) {
        notifyAdDisplayed(view)
    }

    override fun buildVerificationJson(data: Any): JSONObject? {
        // Yields null when there is no adapter or data holder, or when the held data is not a
        // JSONObject.
        return adAdapter?.getDataHolder()?.data as? JSONObject
    }

    private fun sendDisplayEvent(activity: Any?) {
        activity ?: return
        val trackers = getTrackers()
        // The event is filed under the Unity rewarded web view owner, and realObjectClass with
        // methodName point at this class's onAdDisplayed. jsonMD falls back to 0 when the config
        // or its web view section is absent.
        trackers.track(
            DisplayEvent(
                classAvailabilityResolver = getAdNetworkParams().coroutineScope,
                owner = AdObjectType.UNITY_REWARDED_WEBVIEW,
                displayObject = activity,
                jsonMD = rewardedConfig?.getWebViewConfig()?.jsonMD ?: 0,
                provider = jsWrapperFlow,
                realObjectClass = JsonAdAdapter::class.java,
                methodName = "onAdDisplayed"
            )
        )
    }

    override fun resolveAdObject(originalAdObject: Any?): Any? {
        return null
    }

    /**
     * The original ad object is returned unchanged as the content, whatever adContent holds.
     */
    override fun extractAdContent(originalAdObject: Any?, adContent: String?): Any? {
        return originalAdObject
    }

    override fun finishVerification() {
        super.finishVerification()
        // The reload comes after the base class finishes, and it replaces the config shared by
        // every instance.
        loadRewardedConfig()
    }

    companion object {

        /**
         * Null until the companion's init runs. After that the cast in loadRewardedConfig keeps it
         * non-null, unless setRewardedConfig is called with null.
         */
        private var rewardedConfig: UnityRewardedConfig? = null

        // Loads the Unity rewarded config once, when the class is first used
        init {
            loadRewardedConfig()
        }

        private fun loadRewardedConfig() {
            setRewardedConfig(
                AdSdkRegistry.getInstance()
                    .getAdObject(AdSdk.UNITY, AdFormat.REWARDED) as UnityRewardedConfig
            )
        }

        /**
         * Internal, so other code in the module can also replace or clear the shared config.
         */
        internal fun setRewardedConfig(value: UnityRewardedConfig?) {
            rewardedConfig = value
        }

        fun createAdNetworkConfig(
            adNetworkParams: AdNetworkParams
        ): AdFeatureManager {
            // Rewarded Unity settings that use two Unity class names as detection keys, with the
            // playback tracker from createPlayerFlow as the mediation ad object.
            return AdFeatureManager(
                AdNetworkConfig4(
                    sdkAdapterInfo = adNetworkParams.eventDispatcher,
                    sdkClassAvailabilityResolver = adNetworkParams.coroutineScope,
                    adNetworkSdkType = AdSdk.UNITY,
                    externalKeysForDetection = listOf(
                        "com.unity3d.services.ads.adunit.AdUnitActivity",
                        "com.unity3d.ads.adplayer.FullScreenWebViewDisplay"
                    ),
                    adFormat = AdFormat.REWARDED,
                    networkSdk = adNetworkParams.mediatorExtraData.mediatorSdk,
                    networkFormat = adNetworkParams.mediatorExtraData.creativeId,
                    mediationViaAdObject = createPlayerFlow(adNetworkParams),
                )
            )
        }

        private fun createPlayerFlow(adNetworkParams: AdNetworkParams): AdLoader {
            // Passed by position: Unity, rewarded, JSON markup, the caller's coroutine scope, an
            // uncacheable object type, Dispatchers.Default and Dispatchers.Main, and the AD player
            // config owner, with null in the two remaining slots.
            val playerParams = PlayerParams(
                AdSdk.UNITY,
                AdFormat.REWARDED,
                MarkupType2.JSON,
                adNetworkParams.coroutineScope,
                AdObjectType.UNCACHEABLE,
                Dispatchers.Default,
                Dispatchers.Main,
                null,
                PlayerConfigOwner.AD,
                null
            )
            return UnityVideoPlaybackTracker(playerParams)
        }
    }
}
