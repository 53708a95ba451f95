/*
 * Builds the myTarget banner verifier. The constructor starts a session with the mediator's ad
 * object. initSession attaches a new MyTargetAdData to the params and to the wrapper. The JSON
 * that the wrapper's data holder collects is what gets verified.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Verifies a myTarget banner from its ad data: a MyTargetAdData reads the banner's section (by the banner config's
 * "data" rule), and its JSON is checked when the banner loads.
 */
internal class AdDataHolder(adNetworkParams: AdNetworkParams) : BaseVerifiedAdapter(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            AdSdk.MYTARGET,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.mediatorExtraData.mediatorSdk,
            adNetworkParams.mediatorExtraData.placementId,
            null
        )
    )
) {
    /**
     * This is declared above the init block, so it is already set when initSessionAndStart calls
     * initSession. The as? cast leaves it null when the registry holds another type.
     */
    private val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.MYTARGET, AdFormat.BANNER) as? MyTargetConfig

    init {
        initSessionAndStart(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null, null)
    }

    override fun initSession(adView: Any?, mediatorExtraData: AdResponseData?) {
        // Without a view or mediator data, this call sets no adapter and no data source.
        adView ?: return
        mediatorExtraData ?: return
        val data = MyTargetAdData(AdFormat.BANNER, config)
        // The same MyTargetAdData object goes to the params and to the wrapper, so whatever the
        // wrapper fills in can also be read through adDataSource.
        adNetworkParams.adDataSource = data
        adAdapter = MyTargetAdWrapper(adView, null, AdFormat.BANNER, mediatorExtraData, data, eventDispatcher)
    }

    override fun extractAdContent(view: Any?, tag: String?): Any? = view

    override fun resolveAdObject(view: Any?): Any? = null

    /**
     * A missing adapter, a missing holder or a value that is not a JSONObject gives null.
     */
    override fun buildVerificationJson(data: Any?): JSONObject? = adAdapter?.dataHolder?.getData() as? JSONObject
}
