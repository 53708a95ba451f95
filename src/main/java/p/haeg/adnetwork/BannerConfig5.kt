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
class BannerConfig5(obj: JSONObject) : BigoInterstitialConfig(obj, "banner") {

    lateinit var mediatorObject: RefGenericConfigAdNetworksDetails

    override fun load() {
        super.load()
        // mediatorObject is assigned only here, so reading it before load() throws because it is
        // lateinit.
        parseMediatorObject()
    }

    private fun parseMediatorObject() {
        val adObject = getConfigJson()
        val adObjectJson = adObject?.optJSONObject("m_obj")
        // A missing config, a missing "m_obj" or a null Gson result falls back to an empty default
        // instance.
        mediatorObject =
            (if (adObject != null && adObjectJson != null)
                getGson().fromJson(adObjectJson.toString(), RefGenericConfigAdNetworksDetails::class.java)
            else null) ?: RefGenericConfigAdNetworksDetails()
    }
}
