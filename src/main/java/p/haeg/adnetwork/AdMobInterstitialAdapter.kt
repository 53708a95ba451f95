package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import org.json.JSONObject

/** InMobi interstitial: the ad's JSON ("tag"), its ad object ("obj") and its WebView ("wv") rules. */
internal class AdMobInterstitialAdapter(adMobObj: JSONObject?) : AdConfigHolder2(adMobObj, "interstitial") {
    lateinit var webViewConfig: RefGenericConfigAdNetworksDetails

    override fun loadConfigs() {
        super.loadConfigs()
        webViewConfig = parseWebView(formatJson, gson)
    }
}
