package p.haeg.adnetwork

import org.json.JSONObject

class ChartboostBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
