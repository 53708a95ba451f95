package p.haeg.adnetwork

import org.json.JSONObject

class MediationConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
