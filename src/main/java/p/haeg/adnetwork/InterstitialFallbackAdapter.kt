package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Verifies a Mintegral interstitial (BaseAdAdapter2): its adapter reads the campaign (HTML, creative and request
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
            AdFormat.INTERSTITIAL,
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
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL) as? AdConfigBase4 ?: return
        adAdapter = RewardedMediatorAdapter(
            adObject,
            features?.params?.activityClassNames,
            AdFormat.INTERSTITIAL,
            data,
            MintegralAdData(config, AdSdk.MINTEGRAL, AdFormat.INTERSTITIAL, AdObjectType.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER),
            eventDispatcher
        )
    }
}
