package p.haeg.adnetwork

import org.json.JSONObject

class PangleInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
