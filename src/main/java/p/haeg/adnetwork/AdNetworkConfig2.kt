package p.haeg.adnetwork

import org.json.JSONObject

class AdNetworkConfig2(obj: JSONObject?) : AdConfigHolder2(obj, "banner")
