package p.haeg.adnetwork

import org.json.JSONObject

class FacebookInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
