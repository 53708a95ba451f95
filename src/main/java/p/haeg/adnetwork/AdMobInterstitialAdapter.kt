package p.haeg.adnetwork

import org.json.JSONObject

internal class AdMobInterstitialAdapter(adMobObj: JSONObject?) : AdFormatConfig2(adMobObj, "interstitial")
