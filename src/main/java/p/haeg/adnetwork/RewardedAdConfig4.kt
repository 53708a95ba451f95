/*
 * Parses a network's rewarded section. The base class handles the common rules, and parseConfig
 * then decodes "rm". "wv" is decoded with Gson on first access. Width, height and position come
 * from the reader built over the same JSON.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/** AppLovin's rewarded configuration: the common rules, "rm" (the rewarded cache to clear), "wv" (web view depth) and "ric". */
class RewardedAdConfig4(json: JSONObject?) : AdConfigBase(json, "rewarded"), ViewSizeProvider {

    val adConfig = RicConfigReader(json, "rewarded")
    var rewardedDetails: RefStringConfigAdNetworksDetails? = null

    /**
     * A missing "wv" gives a default instance, so this is never null.
     */
    val webViewConfig: RefGenericConfigAdNetworksDetails by lazy {
        configJson.optJSONObject("wv")?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    override fun parseConfig() {
        super.parseConfig()
        parseDetails()
    }

    /**
     * A missing "rm" gives defaults, so rewardedDetails is null only before this runs.
     */
    fun parseDetails() {
        rewardedDetails = configJson.optJSONObject("rm")?.let {
            gson.fromJson(
                it.toString(),
                RefStringConfigAdNetworksDetails::class.java
            )
        } ?: RefStringConfigAdNetworksDetails()
    }

    override fun getWidth(): Int = adConfig.getWidth()
    override fun getHeight(): Int = adConfig.getHeight()
    override fun getPosition(): Int = adConfig.getPosition()
}
