package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/** ironSource's interstitial configuration: the common rules and "cid", where the creative id is searched. */
class AdConfig3(obj: JSONObject?) : AdConfigBase(obj, "interstitial") {
    val creativeIdConfig: RefStringConfigAdNetworksDetails by lazy {
        configJson.optJSONObject("cid")?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
            ?: RefStringConfigAdNetworksDetails()
    }
}
