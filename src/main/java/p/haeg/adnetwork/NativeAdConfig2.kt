package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class NativeAdConfig2(obj : JSONObject?) : AdConfigBase(obj, "native") {

    lateinit var jsonData: RefJsonConfigAdNetworksDetails
    lateinit var landingPage : RefStringConfigAdNetworksDetails

    override fun parseConfig() {
        super.parseConfig()
        parseJsonData()
        parseLandingPage()
    }

    fun parseJsonData() {
        jsonData = configJson.optJSONObject("j_data")?.let {
            gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
        } ?: RefJsonConfigAdNetworksDetails()
    }

    fun parseLandingPage() {
        landingPage = configJson.optJSONObject("l_page")?.let {
            gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()
    }
}
