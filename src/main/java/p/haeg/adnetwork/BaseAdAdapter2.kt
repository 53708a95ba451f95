package p.haeg.adnetwork

import org.json.JSONObject

/**
 * A verifier of an ad that is verified in the WebView it renders in (its page reports what it loads to the
 * verifier's AdViewSession), not from data read out of its ad object. AdNetworkAdapter2 is the same base.
 */
abstract class BaseAdAdapter2(
    adNetworkParams: AdNetworkParams,
    adFeatureManager: AdFeatureManager,
    fullscreen: Boolean
) : BaseVerifiedAdapter(adNetworkParams, adFeatureManager, fullscreen) {

    override fun extractAdContent(adObject: Any?, tag: String?): Any? = null

    override fun resolveAdObject(adObject: Any?): Any? = null

    override fun buildVerificationJson(adObject: Any?): JSONObject? = null
}
