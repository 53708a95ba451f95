package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk

/**
 * Verifies a Mintegral interstitial or rewarded video (the format of the params' response; BaseAdAdapter2): its adapter reads the campaign (HTML, creative and request
 * ids) from the ad object through MintegralAdData; the ad's page is checked in the WebView it renders in.
 */
class InterstitialFallbackAdapter(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.MINTEGRAL,
            listOf("com.mbridge.msdk.reward.player.MBRewardVideoActivity"),
            adNetworkParams.mediatorExtraData.adFormat,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    ),
    false
) {
    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adObject: Any?, data: AdResponseData?) {
        adObject ?: return
        data ?: return
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.MINTEGRAL, data.adFormat) as? AdConfigBase4 ?: return
        adAdapter = RewardedMediatorAdapter(
            adObject,
            features?.params?.activityClassNames,
            data.adFormat,
            data,
            MintegralAdData(config, AdSdk.MINTEGRAL, data.adFormat, AdObjectType.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER),
            eventDispatcher
        )
    }

    /** On display, the WebView the ad renders in is found in its activity (the format's "wv" rule) and verified. */
    override fun attachActivity(activity: Activity?) {
        super.attachActivity(activity)
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.MINTEGRAL, adFormat)
        val rule = (config as? InterstitialConfig)?.webViewConfig ?: (config as? RewardedAdConfig2)?.webViewDetails ?: return
        val md = rule.getActualMd(adNetworkParams.mediatorExtraData.mediatorSdk, adFormat)
        trackers.track(DisplayEvent(adNetworkParams.scope, AdObjectType.UNCACHEABLE, activity, md, webViewTracker, javaClass, "attachActivity"))
    }
}
