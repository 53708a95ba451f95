package p.haeg.adnetwork

import org.json.JSONObject

class BigoInterstitialConfigBase(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
