/*
 * Native-format configuration that also parses the "l_page" entry into landingPageConfig, or a
 * default model when it is absent. Because the base constructor calls parseAll, this runs during
 * construction.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

class NativeAdConfig3(obj: JSONObject?) : AdNetworkConfig3(obj, "native") {
    lateinit var landingPageConfig: RefGenericConfigAdNetworksDetails

    override fun parseAll() {
        super.parseAll()
        parseLandingPage()
    }

    fun parseLandingPage() {
        landingPageConfig =
            gson.fromJson(
                formatJson?.optJSONObject("l_page")?.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
                ?: RefGenericConfigAdNetworksDetails()
    }
}
