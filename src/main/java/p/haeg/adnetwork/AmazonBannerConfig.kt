package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** Amazon APS banner: where the WebView of its MRAID banner lies in GAM's banner ("wv"). */
class AmazonBannerConfig(obj: JSONObject?) : AdConfigHolder2(obj, "banner") {
    lateinit var webViewDetails: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        webViewDetails = parseWebView(formatJson, gson)
    }
}
