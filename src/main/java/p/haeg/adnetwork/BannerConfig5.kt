/*
 * Lets the parent parse the "banner" config, then deserializes its optional "m_obj" object with
 * Gson into mediatorObject.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Banner ad network config parser that also reads the mediator object.
 */
class BannerConfig5(obj: JSONObject?) : AdConfigHolder2(obj, "banner") {

    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        // mediatorObject is assigned only here (the parent's init calls loadConfigs).
        parseMediatorObject()
    }

    private fun parseMediatorObject() {
        val adObjectJson = formatJson?.optJSONObject("m_obj")
        // A missing config, a missing "m_obj" or a null Gson result falls back to an empty default
        // instance.
        mediatorObject =
            adObjectJson?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
                ?: RefGenericConfigAdNetworksDetails()
    }
}
