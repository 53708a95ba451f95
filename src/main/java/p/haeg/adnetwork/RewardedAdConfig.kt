package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * InMobi rewarded: the ad's JSON ("tag"), where its InMobiInterstitial lies in a mediator's ad object ("obj") and, for
 * the Google mediators, the listener object in between ("m_obj").
 */
class RewardedAdConfig(adMobObj: JSONObject?) : AdConfigHolder2(adMobObj, "rewarded") {
    lateinit var middleObjDetails: RefGenericConfigAdNetworksDetails

    val objDetails: RefGenericConfigAdNetworksDetails
        get() = this.obj

    override fun loadConfigs() {
        super.loadConfigs()
        middleObjDetails = parseRule(formatJson, gson, "m_obj")
    }
}
