package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** Bigo banner: the banner's data ("data") and ad object ("obj") rules, and its web view's ("wv"). */
class BigoBannerConfig(obj: JSONObject?) : AdConfigHolder2(obj, "banner") {
    lateinit var details: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        details = parseWebView(formatJson, gson)
    }
}
