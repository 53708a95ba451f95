package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialData(interstitialJsonObj : JSONObject?) : AdConfig5(interstitialJsonObj, "interstitial")
