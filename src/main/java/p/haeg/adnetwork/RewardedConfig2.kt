package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Yandex rewarded: where the rewarded ad lies in a mediator's ad object ("obj"), where its data string is read
 * ("data") and how the VAST is found in that data ("vast": reg "field:id", rcid "cid:holder", key).
 */
internal class RewardedConfig2(obj: JSONObject) : AdConfigHolder2(obj, "rewarded") {
    private lateinit var vast: RefStringConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        vast = formatJson?.optJSONObject("vast")?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
            ?: RefStringConfigAdNetworksDetails()
    }

    fun getAdObjectDetails(): RefGenericConfigAdNetworksDetails = this.obj

    fun getRewardedDataConfig(): RefStringConfigAdNetworksDetails = data

    fun getVastConfig(): RefStringConfigAdNetworksDetails = vast
}
