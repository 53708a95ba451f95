package p.haeg.adnetwork

import org.json.JSONObject

class FyberBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
