package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/** The activity Google's full-screen ads are shown in. */
const val GOOGLE_AD_ACTIVITY = "com.google.android.gms.ads.AdActivity"

/**
 * The features of a Google full-screen ad: its time limit in Google's AdActivity, and the ExoPlayer of its video,
 * whose sound is watched.
 */
fun googleFeatures(params: AdNetworkParams, adSdk: AdSdk, adFormat: AdFormat, playerType: AdObjectType) = AdFeatureManager(
    AdNetworkConfig4(
        params.eventBus,
        params.scope,
        adSdk,
        listOf(GOOGLE_AD_ACTIVITY),
        adFormat,
        params.mediatorExtraData.mediatorSdk,
        params.mediatorExtraData.placementId,
        ExoPlayerMuteController(
            PlayerParams(
                adSdk, adFormat, MarkupType2.JSON, params.scope, playerType,
                Dispatchers.Default, Dispatchers.Main, null, PlayerConfigOwner.AD
            )
        )
    )
)

/** The ad data a Google ad object holds: the JSON the config's tag rule finds, as deep as it says. */
fun findGoogleAdJson(type: AdObjectType, adObject: Any?, rule: RefJsonConfigAdNetworksDetails, mediation: AdSdk, adFormat: AdFormat): JSONObject? =
    JsonFieldSearcher.findJson(type, adObject, rule.me, rule.keys, rule.getActualMd(mediation, adFormat))

/** Verifies an AdMob interstitial from the ad data its ad object holds, found by the AdMob interstitial config. */
class InterstitialAdapter(adNetworkParams: AdNetworkParams) : BaseVerifiedAdapter(
    adNetworkParams,
    googleFeatures(adNetworkParams, AdSdk.ADMOB, AdFormat.INTERSTITIAL, AdObjectType.UNCACHEABLE),
    true
) {
    private val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.ADMOB, AdFormat.INTERSTITIAL) as MediationConfig

    init {
        initSessionAndStart(adNetworkParams.ad ?: adNetworkParams.adObject, adNetworkParams.mediatorExtraData, AdType2.INTERSTITIAL_AD_JSON, null)
    }

    override fun initSession(adObject: Any?, params: AdResponseData?) {
        adAdapter = AdMobInterstitialAd(adObject, listOf(GOOGLE_AD_ACTIVITY), params, config, eventDispatcher)
    }

    override fun extractAdContent(adObject: Any?, tag: String?): Any? =
        findGoogleAdJson(AdObjectType.ADMOB_INTERSTITIAL_JSON, adObject, config.tagDetails, adNetworkParams.mediatorExtraData.mediatorSdk, AdFormat.INTERSTITIAL)

    override fun resolveAdObject(adObject: Any?): Any? = null

    override fun buildVerificationJson(adObject: Any?): JSONObject? = adObject as? JSONObject
}
