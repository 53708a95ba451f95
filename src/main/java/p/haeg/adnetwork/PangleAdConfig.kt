package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Pangle's full-screen formats: where the ad's JSON is found ("data"), the details of a rendered ad ("details": its
 * JSON, its creative id key and the video files' suffix) and the creative id ("cid"), and the ad object ("obj").
 */
open class PangleAdConfig(obj: JSONObject?, key: String) : AdConfigHolder2(obj, key) {
    lateinit var detailsConfig: RefGenericConfigAdNetworksDetails
    lateinit var creativeId: RefGenericConfigAdNetworksDetails

    val dataConfig: RefGenericConfigAdNetworksDetails
        get() = data

    val adObjectConfig: RefGenericConfigAdNetworksDetails
        get() = this.obj

    override fun loadConfigs() {
        super.loadConfigs()
        detailsConfig = parseRule(formatJson, gson, "details")
        creativeId = parseRule(formatJson, gson, "cid")
    }
}
