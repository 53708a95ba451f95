package p.haeg.adnetwork

import org.json.JSONObject

class FyberInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
