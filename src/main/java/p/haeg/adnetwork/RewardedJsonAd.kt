package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * AdColony rewarded: the ad's JSON ("tag"), where its AdColonyInterstitial lies in the ad ("obj"), its WebView ("wv")
 * and how long to poll for that WebView ("wv_dpc").
 */
class RewardedJsonAd(obj: JSONObject) :
    AdConfigHolder2(obj, "rewarded") {
    private lateinit var webView: RefGenericConfigAdNetworksDetails
    private lateinit var poller: RefDynamicPollerConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        webView = parseWebView(formatJson, gson)
        poller = formatJson?.optJSONObject("wv_dpc")?.let { gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java) }
            ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    fun getDetailsConfig(): RefGenericConfigAdNetworksDetails = this.obj

    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails = webView

    fun getPollerDetails(): RefDynamicPollerConfigAdNetworksDetails = poller
}
