/*
 * Parses the "max_adview" and "wv" objects under "interstitial" into
 * RefGenericConfigAdNetworksDetails with Gson. The default instances stay in place when the JSON
 * or the section is absent.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.GsonBuilder
import org.json.JSONObject

class InterstitialConfig3(jsonObj: JSONObject?) : AdConfigBase(jsonObj, "interstitial") {

    private var webViewConfig: RefGenericConfigAdNetworksDetails =
        RefGenericConfigAdNetworksDetails()

    private var maxAdViewConfig: RefGenericConfigAdNetworksDetails =
        RefGenericConfigAdNetworksDetails()

    init {
        jsonObj?.optJSONObject("interstitial")?.let { adConfig ->
            parseMaxAdView(adConfig)
            parseWebView(adConfig)
        }
    }

    fun parseMaxAdView(adConfig: JSONObject) {
        val jo = adConfig.optJSONObject("max_adview")
        // A missing section becomes an empty string, for which Gson's fromJson returns null, so
        // the elvis operator falls back to a fresh default instance.
        val jsonString = jo?.toString() ?: ""
        maxAdViewConfig = GsonBuilder().create()
            .fromJson(jsonString, RefGenericConfigAdNetworksDetails::class.java)
            ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseWebView(adConfig: JSONObject) {
        val jo = adConfig.optJSONObject("wv")
        val jsonString = jo?.toString() ?: ""
        webViewConfig = GsonBuilder().create()
            .fromJson(jsonString, RefGenericConfigAdNetworksDetails::class.java)
            ?: RefGenericConfigAdNetworksDetails()
    }

    fun getMaxAdViewConfig() = maxAdViewConfig

    fun getWebViewConfig() = webViewConfig
}
