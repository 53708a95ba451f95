package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails
import org.json.JSONObject

open class RewardedInterstitialAdapter2(adMobObj: JSONObject?, reflectionId: AdObjectType) :
    AdConfigBase(reflectionId, adMobObj, "rewardedinterstitial") {

    init {
        adMobObj?.let {
            if (it.has("rewardedinterstitial")) {
                configJson = it.optJSONObject("rewardedinterstitial")
            }
        }
        loadConfig()
    }

    private lateinit var genericDetails: RefGenericConfigAdNetworksDetails
    private lateinit var dynamicPoller: RefDynamicPollerConfigAdNetworksDetails
    lateinit var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails
        private set

    final override fun loadConfig() {
        super.loadConfig()
        loadTagDetails()
        loadGenericDetails()
        loadDynamicPoller()
        loadExoplayerPoller()
    }

    private fun loadTagDetails() {
        tagDetails = configJson.optJSONObject("tag")?.let {
            gson.fromJson(it.toString(), RefJsonConfigAdNetworksDetails::class.java)
        } ?: RefJsonConfigAdNetworksDetails()
    }

    private fun loadGenericDetails() {
        genericDetails = configJson.optJSONObject("obj")?.let {
            gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java)
        } ?: RefGenericConfigAdNetworksDetails()
    }

    private fun loadDynamicPoller() {
        val pollerConfig = configJson.optJSONObject("adpc")
        if (pollerConfig == null) {
            dynamicPoller = RefDynamicPollerConfigAdNetworksDetails()
            return
        }
        dynamicPoller = gson.fromJson(pollerConfig.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
    }

    private fun loadExoplayerPoller() {
        val pollerConfig = configJson.optJSONObject("epdpc")
        if (pollerConfig == null) {
            exoplayerDynamicPoller = RefDynamicPollerConfigAdNetworksDetails()
            return
        }
        exoplayerDynamicPoller = gson.fromJson(pollerConfig.toString(), RefDynamicPollerConfigAdNetworksDetails::class.java)
    }
}
