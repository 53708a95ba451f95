package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import org.json.JSONObject

/**
 * AppLovin's interstitial configuration: besides the common "tag" rule (the ad JSON), the "wv" rule (how deep to
 * look for the ad's web view) and the "rm" rule (the cache of served ads to clear once the ad is used).
 */
class AppLovinInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial") {
    val webViewConfig: RefGenericConfigAdNetworksDetails by lazy {
        configJson.optJSONObject("wv")?.let { gson.fromJson(it.toString(), RefGenericConfigAdNetworksDetails::class.java) }
            ?: RefGenericConfigAdNetworksDetails()
    }

    val cacheConfig: RefStringConfigAdNetworksDetails by lazy {
        configJson.optJSONObject("rm")?.let { gson.fromJson(it.toString(), RefStringConfigAdNetworksDetails::class.java) }
            ?: RefStringConfigAdNetworksDetails()
    }
}
