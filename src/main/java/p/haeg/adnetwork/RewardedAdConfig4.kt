package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class RewardedAdConfig4(json: JSONObject) : AdConfigBase(json, "rewarded"), ViewSizeProvider {

    val adConfig = RewardedConfigValues(json, "rewarded")
    var rewardedDetails: RefStringConfigAdNetworksDetails? = null

    override fun parseConfig() {
        super.parseConfig()
        parseDetails()
    }

    fun parseDetails() {
        rewardedDetails = configJson.optJSONObject("rm")?.let {
            gson.fromJson(
                it.toString(),
                RefStringConfigAdNetworksDetails::class.java
            )
        } ?: RefStringConfigAdNetworksDetails()
    }

    override fun getWidth(): Int = adConfig.width()
    override fun getHeight(): Int = adConfig.height()
    override fun getPosition(): Int = adConfig.position()
}
