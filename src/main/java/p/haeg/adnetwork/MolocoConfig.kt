package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Moloco's full-screen formats: where the ad lies in a mediator's ad object ("obj"), where its bid response is found
 * ("data") and its WebView ("wv").
 */
open class MolocoConfig(obj: JSONObject?, key: String) : AdConfigHolder2(obj, key) {
    lateinit var webView: RefGenericConfigAdNetworksDetails

    val adObject: RefGenericConfigAdNetworksDetails
        get() = this.obj

    override fun loadConfigs() {
        super.loadConfigs()
        webView = parseWebView(formatJson, gson)
    }

    fun stringConfigDetails(): RefStringConfigAdNetworksDetails = data

    fun adNetworkDetails(): RefGenericConfigAdNetworksDetails = webView
}
