/*
 * Reads two optional sections, ex_dpc and ex_obj, from formatJson and turns each into a typed
 * config with Gson. A missing formatJson or section yields a default-constructed object, so both
 * lateinit fields are set once loadConfigs returns; reading them before that throws
 * UninitializedPropertyAccessException.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

open class ExoPlayerConfigAdapter(obj: JSONObject?, adFormat: String) : AdConfigHolder2(obj, adFormat) {

    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var exoplayer: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        // Base loading runs before the two sections are parsed.
        super.loadConfigs()
        loadDynamicPollerConfig()
        loadExoplayerConfig()
    }

    fun loadExoplayerConfig()  {
        exoplayer =
            formatJson
                ?.optJSONObject("ex_obj")
                ?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
                ?: RefGenericConfigAdNetworksDetails()
    }

    fun loadDynamicPollerConfig()  {
        exoplayerDynamicPoller =
            formatJson
                ?.optJSONObject("ex_dpc")
                ?.let {
                    gson.fromJson(
                        it.toString(),
                        RefDynamicPollerConfigAdNetworksDetails::class.java
                    )
                }
                ?: RefDynamicPollerConfigAdNetworksDetails()
    }

}
