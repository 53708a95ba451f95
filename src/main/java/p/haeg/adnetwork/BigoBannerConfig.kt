package p.haeg.adnetwork

import org.json.JSONObject

class BigoBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
