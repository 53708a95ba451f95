/*
 * init starts a session with the params' ad object. initSession looks up the registered
 * PangleAdConfig for this format, wraps it in a PangleAdResponse and stores that response on the
 * params as their data source. It then builds a RewardedMediatorAdapter around it. At
 * verification, buildVerificationJson returns whatever JSON that adapter's data holder has
 * collected.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Verifies a Pangle full-screen ad (interstitial or rewarded) from its JSON: a PangleAdResponse reads the ad's data by
 * the format's config rules, and that JSON is checked when the ad loads.
 */
internal open class PangleFullscreenController(adNetworkParams: AdNetworkParams, format: AdFormat) : BaseVerifiedAdapter(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.PANGLE,
            emptyList(),
            format,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    )
) {
    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // A missing ad, missing mediator data or no PangleAdConfig for the format returns before
        // adAdapter is set, so the session runs with no adapter.
        adView ?: return
        mediatorExtraData ?: return
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.PANGLE, adFormat) as? PangleAdConfig ?: return
        val data = PangleAdResponse(config, AdObjectType.UNCACHEABLE, AdObjectType.UNCACHEABLE, adFormat)
        // Shared on the params, so code reading adNetworkParams.adDataSource sees the same object
        // the adapter reads from.
        adNetworkParams.adDataSource = data
        adAdapter = RewardedMediatorAdapter(adView, features?.params?.activityClassNames, adFormat, mediatorExtraData, data, eventDispatcher)
    }

    override fun extractAdContent(view: Any?, tag: String?): Any? = view

    override fun resolveAdObject(view: Any?): Any? = null

    /**
     * Null when there is no adapter yet or its holder's data is not a JSONObject.
     */
    override fun buildVerificationJson(data: Any?): JSONObject? = adAdapter?.dataHolder?.getData() as? JSONObject
}
