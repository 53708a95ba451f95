package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialData(interstitialJsonObj : JSONObject?) : AdConfigBase(interstitialJsonObj, "interstitial")
