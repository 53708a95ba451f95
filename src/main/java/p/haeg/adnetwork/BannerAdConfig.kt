/*
 * Parses the banner section of an ad network's JSON configuration into three detail objects for
 * the web view, creative id and data of a banner ad. The constructor picks the sub-object stored
 * under the base class key. It then calls loadAllDetails, which fills every lateinit field and
 * falls back to a default instance when the section or one of its entries is missing. As a result,
 * none of the three fields is left uninitialized after construction.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

class BannerAdConfig(obj: JSONObject?) : AdConfigBase(obj, "banner") {
    lateinit var webView: RefGenericConfigAdNetworksDetails
    lateinit var creativeId: RefJsonConfigAdNetworksDetails
    lateinit var data: RefJsonConfigAdNetworksDetails

    private val gson: Gson = GsonBuilder().create()
    /**
     * Starts as an empty object, so every lookup misses when no section is given; it becomes null
     * if the key exists but does not hold a JSON object, and the safe calls below treat that the
     * same way.
     */
    private var configJson: JSONObject? = JSONObject()

    init {
        if (obj != null && obj.has(key)) {
            configJson = obj.optJSONObject(key)
        }
        // Must run after configJson is chosen, because each loader reads it; the loaders can also
        // be called again later to refill the fields from the same section.
        loadAllDetails()
    }

    fun loadAllDetails() {
        loadDataDetails()
        loadCreativeDetails()
        loadWebViewDetails()
    }

    fun loadCreativeDetails() {
        // The "crid" entry is turned back into a string and parsed by Gson into the detail type; a
        // missing or non-object entry yields a default instance.
        configJson?.optJSONObject("crid")?.let { creativeJson ->
            creativeId = gson.fromJson(
                creativeJson.toString(),
                RefJsonConfigAdNetworksDetails::class.java
            )
        } ?: run {
            creativeId = RefJsonConfigAdNetworksDetails()
        }
    }

    fun loadDataDetails() {
        configJson?.optJSONObject("data")?.let { dataJson ->
            data = gson.fromJson(
                dataJson.toString(),
                RefJsonConfigAdNetworksDetails::class.java
            )
        } ?: run {
            data = RefJsonConfigAdNetworksDetails()
        }
    }

    fun loadWebViewDetails() {
        configJson?.optJSONObject("wv")?.let { webviewJson ->
            webView = gson.fromJson(
                webviewJson.toString(),
                RefGenericConfigAdNetworksDetails::class.java
            )
        } ?: run {
            webView = RefGenericConfigAdNetworksDetails()
        }
    }
}
