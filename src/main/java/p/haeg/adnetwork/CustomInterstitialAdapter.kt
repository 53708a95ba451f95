package p.haeg.adnetwork

import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The direct-mediation handler of a custom mediation's interstitials. As with its rewarded ads (CustomRewardedAdapter),
 * custom mediation is only verified while the SDK runs in debug mode.
 */
internal class CustomInterstitialAdapter(mediationParams: MediationParams) :
    MediatorAdapter(mediationParams, AdSdk.CUSTOM, AdFormat.INTERSTITIAL) {

    override fun verifyAd(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?,
    ): VerificationStatus {
        if (AppHarbrManager.getConfiguration()?.getSdkDebug()?.isDebug == false) {
            Logger2.logSevere("Custom Mediation Should Run Only On Debug")
            return VerificationStatus.DO_NOT_WAIT
        }
        return super.verifyAd(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, mediationEvent)
    }
}
