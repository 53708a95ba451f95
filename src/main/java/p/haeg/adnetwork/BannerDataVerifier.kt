package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

/**
 * Verifies a network's banner from the data its banner adapter (the network's AdNetworkAdapter, made by [adapter])
 * reads out of the banner when it loads: by default the JSON of the adapter's data holder.
 */
internal class BannerDataVerifier(
    adNetworkParams: AdNetworkParams,
    network: AdSdk,
    private val adapter: (Any, AdResponseData) -> AdNetworkAdapter,
    private val json: (AdNetworkAdapter) -> JSONObject? = { it.dataHolder?.getData() as? JSONObject }
) : BaseVerifiedAdapter(
    adNetworkParams,
    AdFeatureManager(
        AdNetworkConfig4(
            adNetworkParams.eventBus,
            adNetworkParams.scope,
            network,
            emptyList(),
            AdFormat.BANNER,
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
        adView ?: return
        mediatorExtraData ?: return
        adAdapter = adapter(adView, mediatorExtraData)
    }

    override fun extractAdContent(view: Any?, tag: String?): Any? = view

    override fun resolveAdObject(view: Any?): Any? = null

    override fun buildVerificationJson(data: Any?): JSONObject? = adAdapter?.let(json)
}
