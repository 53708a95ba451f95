/*
 * Turns one ad format's section of a network JSON config into typed detail objects. The
 * constructor picks the sub-object keyed by the ad format. parseAllConfigs then uses Gson to
 * deserialize its "wv", "a_dialog", "event", "ad_obj" and "prebid_cfg" children into fields that
 * the getters return. A missing child leaves its field at its initial value: null for event,
 * dialog and ad-object, and a default-constructed object for web view and prebid.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig(networkConfig: JSONObject?, adFormat: String?) :
    AdConfigBase(networkConfig, adFormat), PlayerConfigProvider {

    private val gson: Gson = GsonBuilder().create()

    /**
     * Initialized before the init block because they are declared above it; moving init above them
     * would let these initializers overwrite the parsed values.
     */
    private var eventConfig: RefGenericConfigAdNetworksDetails? = null
    private var dialogConfig: RefGenericConfigAdNetworksDetails? = null
    private var webViewConfig: RefGenericConfigAdNetworksDetails = RefGenericConfigAdNetworksDetails()
    private var adObjConfig: RefGenericConfigAdNetworksDetails? = null
    private var prebidConfig: AdapterNames = AdapterNames()
    /**
     * Starts as an empty object, so when the format key is absent every parser finds nothing and
     * the defaults stay.
     */
    private var configJson: JSONObject? = JSONObject()

    init {
        networkConfig?.let { json ->
            if (json.has(adFormat)) {
                // optJSONObject gives null when the value is not an object, which turns every
                // parser below into a no-op.
                configJson = json.optJSONObject(adFormat)
            }
        }
        parseAllConfigs()
    }

    override fun getConfigSource(): AdapterNames {
        return prebidConfig
    }

    fun getEventConfig(): RefGenericConfigAdNetworksDetails? {
        return eventConfig
    }

    fun getDialogConfig(): RefGenericConfigAdNetworksDetails? {
        return dialogConfig
    }

    fun getWebViewConfig(): RefGenericConfigAdNetworksDetails {
        return webViewConfig
    }

    fun getAdObjConfig(): RefGenericConfigAdNetworksDetails? {
        return adObjConfig
    }

    /**
     * Always reports no player configuration.
     */
    override fun getPlayerConfig(adDataType: MarkupType2, playerConfigOwner: PlayerConfigOwner): Nothing? {
        return null
    }

    /**
     * Each parser round-trips the child through its string form into Gson; a type mismatch in the
     * JSON makes Gson throw, and the throw escapes the constructor.
     */
    private fun parseEventConfig() {
        configJson?.let {
            val eventConfigNetwork = it.optJSONObject("event")
            eventConfigNetwork?.let { configNetwork ->
                eventConfig = gson.fromJson(
                    configNetwork.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            }
        }
    }

    private fun parsePrebidConfig() {
        configJson?.let {
            val prebidConfigNetwork = it.optJSONObject("prebid_cfg")
            prebidConfigNetwork?.let { configNetwork ->
                prebidConfig = gson.fromJson(
                    configNetwork.toString(),
                    AdapterNames::class.java
                )
            }
        }
    }

    private fun parseDialogConfig() {
        configJson?.let {
            val dialogJson = it.optJSONObject("a_dialog")
            dialogJson?.let { configNetwork ->
                dialogConfig = gson.fromJson(
                    configNetwork.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            }
        }
    }

    private fun parseWebViewConfig() {
        configJson?.let {
            val webViewJson = it.optJSONObject("wv")
            webViewJson?.let { webJson ->
                webViewConfig = gson.fromJson(
                    webJson.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            }
        }
    }

    private fun parseAdObjConfig() {
        configJson?.let {
            val adObjJson = it.optJSONObject("ad_obj")
            adObjJson?.let { inneJson ->
                adObjConfig = gson.fromJson(
                    inneJson.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            }
        }
    }

    /**
     * Each parser reads a different key and writes a different field, so their order does not
     * matter; a repeat call overwrites only the fields whose keys are present.
     */
    fun parseAllConfigs() {
        parseWebViewConfig()
        parseDialogConfig()
        parseEventConfig()
        parseAdObjConfig()
        parsePrebidConfig()
    }
}
