package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** The AdMob interstitial rules: its tag rule, and where an AdMob interstitial is inside another mediation's ad ("obj"). */
class MediationConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial") {
    val genericDetails: RefGenericConfigAdNetworksDetails =
        configJson.optJSONObject("obj")?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
}
