package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** Bigo interstitial: the ad's data ("data") and ad object ("obj") rules, and its web view's ("wv"). */
class BigoInterstitialConfigBase(obj: JSONObject?) : AdConfigHolder2(obj, "interstitial") {
    lateinit var webViewDetails: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        webViewDetails = parseWebView(formatJson, gson)
    }
}
