package p.haeg.adnetwork

import org.json.JSONObject

class PrebidEventHandler(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
