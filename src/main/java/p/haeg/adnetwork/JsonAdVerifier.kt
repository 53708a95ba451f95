/*
 * Builds the given network's features, then starts the session at once. initSession installs the
 * extractor and wraps the ad in a RewardedMediatorAdapter. The verification JSON is read back from
 * that adapter's data holder.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/** Verifies a network's full-screen ad from the JSON its extractor reads out of the ad object, when the ad loads. */
internal open class JsonAdVerifier(
    adNetworkParams: AdNetworkParams,
    network: AdSdk,
    format: AdFormat,
    activityClassNames: List<String>,
    private val extractor: AbstractAdDataExtractor<Any>
) : BaseVerifiedAdapter(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            network,
            activityClassNames,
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
        // With no ad or no mediator data, no adapter is made, and buildVerificationJson then gives
        // null.
        adView ?: return
        mediatorExtraData ?: return
        // This is set before the adapter is built, so the params' data source and the adapter use
        // the same extractor.
        adNetworkParams.adDataSource = extractor
        adAdapter = RewardedMediatorAdapter(adView, features?.params?.activityClassNames, adFormat, mediatorExtraData, extractor, eventDispatcher)
    }

    override fun extractAdContent(view: Any?, tag: String?): Any? = view

    override fun resolveAdObject(view: Any?): Any? = null

    override fun buildVerificationJson(data: Any?): JSONObject? = adAdapter?.dataHolder?.getData() as? JSONObject
}
