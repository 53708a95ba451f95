package p.haeg.adnetwork

import org.json.JSONObject

class AdNetworkConfig2(obj: JSONObject?) : AdConfigBase(obj, "banner")
