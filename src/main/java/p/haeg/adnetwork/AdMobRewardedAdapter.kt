/*
 * Holds rewarded-format settings read from an optional JSON object. The init block narrows
 * configJson to its "rewarded" child when that key exists, then runs loadConfig: the base load
 * first, then four parsers. Each parser reads one child object through gson or falls back to a
 * default-built instance. Width, height and position come from a RicConfigReader built from the
 * same JSON. Callers can read genericDetails and epdpcPoller but not set them.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

internal class AdMobRewardedAdapter(adMobObj: JSONObject?) :
    AdConfigBase(AdObjectType.ADMOB_REWARDED_CID, adMobObj, "rewarded"), ViewSizeProvider {

    /**
     * This reader is the only source of the size and position values returned by the three getters
     * below.
     */
    private val frequencyCaps = RicConfigReader(adMobObj, "rewarded")

    var genericDetails: RefGenericConfigAdNetworksDetails? = null
        private set
    var epdpcPoller: RefDynamicPollerConfigAdNetworksDetails? = null
        private set
    private var adpcPoller: RefDynamicPollerConfigAdNetworksDetails? = null

    /**
     * Runs after the base constructor. When the "rewarded" key is absent, configJson keeps the
     * value the base class gave it.
     */
    init {
        adMobObj?.let {
            if (it.has("rewarded")) {
                configJson = it.optJSONObject("rewarded")
            }
        }
        loadConfig()
    }

    /**
     * Every helper below reads configJson, so configJson must be set before this runs, and the
     * base load comes first.
     */
    override fun loadConfig() {
        super.loadConfig()
        loadTagDetails()
        loadGenericDetails()
        loadEpdpcPoller()
        loadAdpcPoller()
    }

    private fun loadTagDetails() {
        // optJSONObject gives null for a missing key or a non-object value, and either case ends
        // in an empty default rather than a null field.
        val tagConfig = configJson.optJSONObject("tag")
        if (tagConfig != null) {
            tagDetails = gson.fromJson(tagConfig.toString(), RefJsonConfigAdNetworksDetails::class.java)
        } else {
            tagDetails = RefJsonConfigAdNetworksDetails()
        }
    }

    private fun loadGenericDetails() {
        val genericDetailsConfig = configJson.optJSONObject("obj")
        if (genericDetailsConfig != null) {
            genericDetails = gson.fromJson(genericDetailsConfig.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } else {
            genericDetails = RefGenericConfigAdNetworksDetails()
        }
    }

    private fun loadEpdpcPoller() {
        val epdpcPollerConfig = configJson.optJSONObject("epdpc")
        if (epdpcPollerConfig != null) {
            epdpcPoller = gson.fromJson(epdpcPollerConfig.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } else {
            epdpcPoller = RefDynamicPollerConfigAdNetworksDetails()
        }
    }

    private fun loadAdpcPoller() {
        val adpcPollerConfig = configJson.optJSONObject("adpc")
        if (adpcPollerConfig != null) {
            adpcPoller = gson.fromJson(adpcPollerConfig.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
        } else {
            adpcPoller = RefDynamicPollerConfigAdNetworksDetails()
        }
    }

    override fun getWidth(): Int {
        return frequencyCaps.getWidth()
    }

    override fun getHeight(): Int {
        return frequencyCaps.getHeight()
    }

    override fun getPosition(): Int {
        return frequencyCaps.getPosition()
    }
}
