/*
 * Extends the ExoPlayer config adapter, fixed to the "interstitial" format, with two more sections
 * of the config element: a web view config under "wv_obj" and a dynamic poller config under
 * "wv_dpc". Gson parses each section from its JSON text.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

internal class MyTargetAdapter(obj: JSONObject) :
    ExoPlayerConfigAdapter(obj, "interstitial") {

    /**
     * Both lateinit fields are assigned only through loadConfigs, after the superclass load, and
     * reading them earlier throws. A missing config element or section yields a
     * default-constructed object, never null.
     */
    lateinit var webView: RefGenericConfigAdNetworksDetails
    lateinit var webViewDynamicPoller: RefDynamicPollerConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        loadDynamicPollerConfig2()
        loadWebViewConfig()
    }

    private fun loadWebViewConfig() {
        webView = formatJson
            ?.optJSONObject("wv_obj")
            ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    private fun loadDynamicPollerConfig2() {
        webViewDynamicPoller = formatJson
            ?.optJSONObject("wv_dpc")
            ?.let { gson.fromJson(it.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java) }
            ?: RefDynamicPollerConfigAdNetworksDetails()
    }
}
