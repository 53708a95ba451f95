package p.haeg.adnetwork

import org.json.JSONObject

class AdConfig3(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
