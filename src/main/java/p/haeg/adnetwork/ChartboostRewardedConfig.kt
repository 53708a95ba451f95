package p.haeg.adnetwork

import org.json.JSONObject

class ChartboostRewardedConfig(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
