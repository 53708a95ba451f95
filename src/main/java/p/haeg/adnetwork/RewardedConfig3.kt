package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * Unity's rewarded configuration: "data" (how deep the ad's data objects lie), "cid" (the creative id searched
 * in them), "tag" (the ad's tag) and "wv" (the web view's depth), besides the common rules.
 */
class RewardedConfig3(obj: JSONObject?) : AdConfigBase(obj, "rewarded") {
    val dataConfig: RefGenericConfigAdNetworksDetails by lazy { section("data", RefGenericConfigAdNetworksDetails::class.java) }
    val cidConfig: RefStringConfigAdNetworksDetails by lazy { section("cid", RefStringConfigAdNetworksDetails::class.java) }
    val tagConfig: RefStringConfigAdNetworksDetails by lazy { section("tag", RefStringConfigAdNetworksDetails::class.java) }
    val webViewConfig: RefGenericConfigAdNetworksDetails by lazy { section("wv", RefGenericConfigAdNetworksDetails::class.java) }

    private fun <T> section(key: String, type: Class<T>): T =
        configJson.optJSONObject(key)?.let { gson.fromJson(it.toString(), type) } ?: type.getDeclaredConstructor().newInstance()
}
