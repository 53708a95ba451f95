/*
 * Turns one ad format's section of a configuration JSON into two typed detail objects through
 * Gson. The constructor picks the section, then loadConfigs fills obj from its "obj" key and data
 * from its "data" key, each falling back to a default instance when the key is absent.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdConfigHolder2(
    obj: JSONObject?,
    adFormat: String
) : AdConfigBase(obj, adFormat) {

    val gson: Gson = GsonBuilder().create()
    var formatJson: JSONObject? = JSONObject()
    lateinit var data: RefStringConfigAdNetworksDetails
    lateinit var obj: RefGenericConfigAdNetworksDetails

    init {
        // Here obj is the constructor's JSONObject, not the property; a null input or a missing
        // format key leaves formatJson null.
        this.formatJson = obj?.takeIf { it.has(adFormat) }?.optJSONObject(adFormat)
        loadConfigs()
    }

    fun parseStringConfig() {

        data = formatJson?.optJSONObject("data")?.let {
            gson.fromJson(
                it.toString(),
                RefStringConfigAdNetworksDetails::class.java
            )
        } ?: RefStringConfigAdNetworksDetails()

    }

    fun parseGenericConfig() {

            obj = formatJson?.optJSONObject("obj")?.let {
                gson.fromJson(
                    it.toString(),
                    RefGenericConfigAdNetworksDetails::class.java
                )
            } ?: RefGenericConfigAdNetworksDetails()

    }

    override fun loadConfigs() {
       parseGenericConfig()
       parseStringConfig()
    }
}
