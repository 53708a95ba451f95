package p.haeg.adnetwork

import org.json.JSONObject

internal class AdMobInterstitialAdapter(adMobObj: JSONObject?) : AdConfigHolder2(adMobObj, "interstitial")
