package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Verifies an InMobi rewarded ad in the WebView it renders in (as InMobiInterstitialAdapter2 does an interstitial);
 * its adapter (InMobiRewardedAdapter2) reads the ad's JSON by the rewarded config's tag rule.
 */
internal class InMobiAdWrapper(adNetworkParams: AdNetworkParams) : BaseAdAdapter2(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.INMOBI,
            listOf("com.inmobi.ads.rendering.InMobiAdActivity"),
            AdFormat.REWARDED,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    ),
    false
) {
    private val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.INMOBI, AdFormat.REWARDED) as? RewardedAdConfig

    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adObject: Any?, data: AdResponseData?) {
        adObject ?: return
        data ?: return
        adAdapter = InMobiRewardedAdapter2(adObject, features?.params?.activityClassNames, data, config ?: return, eventDispatcher)
    }
}
