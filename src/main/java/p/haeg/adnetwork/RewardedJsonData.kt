package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** Bigo rewarded: the ad's data ("data") and ad object ("obj") rules, and its web view's ("wv"). */
class RewardedJsonData(
    jsonObject: JSONObject
) : AdConfigHolder2(jsonObject,
    "rewarded"
) {
    lateinit var webViewDetails: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        webViewDetails = parseWebView(formatJson, gson)
    }
}
