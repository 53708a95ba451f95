/*
 * Verification of an Ad Manager interstitial: construction reads the GAM interstitial config, then
 * starts a session on the ad (or the ad object when the ad is null) that wraps it in a
 * GamInterstitialAd. The content to verify is the Google ad JSON that the config's tag rule
 * locates.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/** Verifies an Ad Manager interstitial from the ad data its ad object holds, found by the GAM interstitial config. */
class AdObjectBuilder(adNetworkParams: AdNetworkParams) : BaseVerifiedAdapter(
    adNetworkParams,
    googleFeatures(adNetworkParams, AdSdk.GAM, AdFormat.INTERSTITIAL, AdObjectType.UNCACHEABLE),
    true
) {
    /**
     * This is a hard cast, so construction throws unless the registry holds a
     * GamInterstitialConfig here. It is declared above init so it is already set when the session
     * starts.
     */
    private val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.INTERSTITIAL) as GamInterstitialConfig

    init {
        initSessionAndStart(adNetworkParams.ad ?: adNetworkParams.adObject, adNetworkParams.mediatorExtraData, AdType2.INTERSTITIAL_AD_JSON, null)
    }

    override fun initSession(adObject: Any?, params: AdResponseData?) {
        adAdapter = GamInterstitialAd(adObject, listOf(GOOGLE_AD_ACTIVITY), params, config, eventDispatcher)
    }

    override fun extractAdContent(adObject: Any?, tag: String?): Any? =
        findGoogleAdJson(AdObjectType.GAM_INTERSTITIAL_JSON, adObject, config.tagDetails, adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.INTERSTITIAL)

    override fun resolveAdObject(adObject: Any?): Any? = null

    /**
     * Any result other than a JSONObject, including null, yields no verification JSON.
     */
    override fun buildVerificationJson(adObject: Any?): JSONObject? = adObject as? JSONObject
}
