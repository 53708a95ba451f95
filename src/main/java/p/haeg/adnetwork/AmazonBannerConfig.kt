package p.haeg.adnetwork

import org.json.JSONObject

class AmazonBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
