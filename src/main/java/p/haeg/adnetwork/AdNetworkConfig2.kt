package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Yandex banner: where the banner view lies in a mediator's ad object ("obj"), and where its native data ("n_data")
 * or, for an HTML banner, its HTML ("h_data": key is the HTML's last characters) is found.
 */
class AdNetworkConfig2(obj: JSONObject?) : AdConfigHolder2(obj, "banner") {
    var nativeDataDetails: RefStringConfigAdNetworksDetails? = null
    var htmlDataDetails: RefStringConfigAdNetworksDetails? = null

    override fun loadConfigs() {
        super.loadConfigs()
        nativeDataDetails = formatJson?.optJSONObject("n_data")?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
        htmlDataDetails = formatJson?.optJSONObject("h_data")?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
    }
}
