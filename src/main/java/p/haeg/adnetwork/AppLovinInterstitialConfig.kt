package p.haeg.adnetwork

import org.json.JSONObject

class AppLovinInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
