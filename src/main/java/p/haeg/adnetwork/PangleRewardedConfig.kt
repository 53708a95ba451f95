package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** Pangle rewarded: where the rewarded ad lies in MAX's ad object ("max_obj") and in the Google ones' ("g_obj"). */
class PangleRewardedConfig(obj: JSONObject?) : PangleAdConfig(obj, "rewarded") {
    lateinit var maxObject: RefGenericConfigAdNetworksDetails
    lateinit var googleObject: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        maxObject = parseRule(formatJson, gson, "max_obj")
        googleObject = parseRule(formatJson, gson, "g_obj")
    }
}
