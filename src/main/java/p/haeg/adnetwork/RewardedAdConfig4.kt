package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

class RewardedAdConfig4(json: JSONObject) : FormatConfigBase(json, "rewarded"), ViewSizeProvider {

    val adConfig = RewardedConfigValues(json, "rewarded")
    var rewardedDetails: RefStringConfigAdNetworksDetails? = null

    override fun onLoaded() {
        super.onLoaded()
        parseDetails()
    }

    fun parseDetails() {
        rewardedDetails = json.optJSONObject("rm")?.let {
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
