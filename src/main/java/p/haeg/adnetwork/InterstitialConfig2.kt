package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

internal class InterstitialConfig2(obj: JSONObject): AdConfigBase(obj, "interstitial") {
    lateinit var additionalData: RefStringConfigAdNetworksDetails

    override fun parseConfig() {
        super.parseConfig()
        parseAdditionalData()
    }

    private fun parseAdditionalData() {
        additionalData = configJson.optJSONObject("a_data")?.let {
            gson.fromJson(
                it.toString(),
                RefStringConfigAdNetworksDetails::class.java
            )
        } ?: RefStringConfigAdNetworksDetails()
    }
}
