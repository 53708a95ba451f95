/*
 * Holds rewarded-format configuration taken from the "rewarded" object of a config JSON. Its "raw"
 * and "wv" sections are deserialized with Gson at construction, and the width, height and position
 * values are delegated to a RicConfigReader that reads the same object's "ric" section.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject

class RewardedConfig7(obj: JSONObject?) : ViewSizeProvider {
    val ricConfig = RicConfigReader(obj, "rewarded")

    val gson: Gson = GsonBuilder().create()

    /**
     * A missing "rewarded" key yields an empty JSONObject, so both loaders fall back to default
     * instances.
     */
    var rewardedJson: JSONObject =
        (if (obj?.has("rewarded") == true) obj.optJSONObject("rewarded") else null)
            ?: JSONObject()

    private var rawConfig: RefStringConfigAdNetworksDetails? = null

    private var webViewConfig: RefGenericConfigAdNetworksDetails? = null

    init {
        loadConfigs()
    }

    /**
     * After construction rawConfig is never null, because loadRawConfig always assigns either a
     * parsed or a default instance.
     */
    fun getRawConfig() = rawConfig!!

    fun getWebViewConfig() = webViewConfig

    /**
     * Calling this again re-parses both sections from the current rewardedJson, for example after
     * it has been replaced.
     */
    fun loadConfigs() {
        loadRawConfig()
        loadWebViewConfig()
    }

    fun loadRawConfig() {
        rawConfig = rewardedJson.optJSONObject("raw")?.let { jo ->
            gson.fromJson(jo.toString(), RefStringConfigAdNetworksDetails::class.java)
        } ?: RefStringConfigAdNetworksDetails()
    }

    fun loadWebViewConfig() {
        webViewConfig = rewardedJson.optJSONObject("wv")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    override fun getWidth(): Int = ricConfig.getWidth()

    override fun getHeight(): Int = ricConfig.getHeight()

    override fun getPosition(): Int = ricConfig.getPosition()
}
