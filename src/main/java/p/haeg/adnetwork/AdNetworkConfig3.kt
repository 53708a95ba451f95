package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

open class AdNetworkConfig3(obj: JSONObject?, adFormat: String) : AdConfigBase(obj, adFormat) {
    lateinit var objConfig: RefGenericConfigAdNetworksDetails
    lateinit var wvConfig: RefGenericConfigAdNetworksDetails
    lateinit var dataConfig: RefStringConfigAdNetworksDetails
    val gson: Gson = GsonBuilder().create()
    var formatJson: JSONObject? = JSONObject()

    init {
        if (obj != null && obj.has(adFormat)) {
            formatJson = obj.optJSONObject(adFormat)
        }

        parseAll()
    }

    override fun parseAll() {
        parseObjConfig()
        parseWvConfig()
        parseDataConfig()
    }

    fun parseDataConfig() {
        dataConfig = gson.fromJson(
            formatJson?.optJSONObject("data")?.toString(),
            RefStringConfigAdNetworksDetails::class.java
        ) ?: RefStringConfigAdNetworksDetails()
    }

    fun parseObjConfig() {
        objConfig = gson.fromJson(
            formatJson?.optJSONObject("obj")?.toString(),
            RefGenericConfigAdNetworksDetails::class.java
        ) ?: RefGenericConfigAdNetworksDetails()
    }

    fun parseWvConfig() {
        wvConfig = gson.fromJson(
            formatJson?.optJSONObject("wv")?.toString(),
            RefGenericConfigAdNetworksDetails::class.java
        ) ?: RefGenericConfigAdNetworksDetails()
    }
}
