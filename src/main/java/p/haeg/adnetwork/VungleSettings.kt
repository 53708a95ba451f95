/*
 * Reads three optional sub-configs for one ad format and maps each to a typed details object with
 * Gson. A missing sub-config falls back to a default instance. The format's own object is first
 * picked out by the adFormat key, so a null input or an absent format leaves all three at their
 * defaults. Parsing happens once, during construction. The three lateinit fields are therefore
 * always set before any caller can read them.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.google.gson.GsonBuilder

import org.json.JSONObject

abstract class VungleSettings(obj: JSONObject?, adFormat: String) : AdConfigBase(obj, adFormat) {

    private val json: JSONObject = obj?.optJSONObject(adFormat) ?: JSONObject()
    private val gson = GsonBuilder().create()

    /**
     * This relies on json and gson being declared above, because property initializers and init
     * blocks run in declaration order.
     */
    init {
        parseAllConfigs()
    }

    lateinit var webViewConfig: RefGenericConfigAdNetworksDetails
    lateinit var objectConfig: RefGenericConfigAdNetworksDetails
    lateinit var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails

    fun parseAllConfigs() {
        parseWebViewConfig()
        parseObjectConfig()
        parseDynamicPollerConfig()
    }

    fun parseDynamicPollerConfig() {
        dynamicPollerConfig = json.optJSONObject("wv_dpc")?.let { dpcObj ->
            gson.fromJson(dpcObj.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } ?: RefDynamicPollerConfigAdNetworksDetails()
    }

    fun parseObjectConfig() {
        objectConfig = json.optJSONObject("obj")?.let { objConfig ->
            gson.fromJson(objConfig.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseWebViewConfig() {
        webViewConfig = json.optJSONObject("wv")?.let { wvConfig ->
            gson.fromJson(wvConfig.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }
}
