/*
 * RewardedAdapter2 starts its session from the ad, or from the ad object when the ad is null.
 * initSession wraps that object in an AdMobRewardedAd tied to Google's ad activity.
 * extractAdContent reads the ad's JSON using the config's tag details and the mediator SDK.
 * buildVerificationJson passes on that result only when it is a JSONObject, and resolveAdObject
 * always gives null.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/** Verifies an Ad Manager rewarded ad from the ad data its ad object holds, found by the GAM rewarded config. */
class RewardedAdapter2(adNetworkParams: AdNetworkParams) : BaseVerifiedAdapter(
    adNetworkParams,
    googleFeatures(adNetworkParams, AdSdk.GAM, AdFormat.REWARDED, AdObjectType.UNCACHEABLE),
    true
) {
    /**
     * This is declared above the init block, so it is already assigned when the block runs. The
     * cast throws if the registry holds another type for GAM rewarded.
     */
    private val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.REWARDED) as AdConfigBase

    init {
        initSessionAndStart(adNetworkParams.ad ?: adNetworkParams.adObject, adNetworkParams.mediatorExtraData, AdType2.REWARDED_AD_JSON, null)
    }

    override fun initSession(adObject: Any?, params: AdResponseData?) {
        adAdapter = AdMobRewardedAd(adObject, listOf(GOOGLE_AD_ACTIVITY), params, config, AdObjectType.GAM_REWARDED_JSON, eventDispatcher)
    }

    override fun extractAdContent(adObject: Any?, tag: String?): Any? =
        findGoogleAdJson(AdObjectType.GAM_REWARDED_JSON, adObject, config.tagDetails, adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.REWARDED)

    override fun resolveAdObject(adObject: Any?): Any? = null

    override fun buildVerificationJson(adObject: Any?): JSONObject? = adObject as? JSONObject
}
