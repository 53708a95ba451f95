package p.haeg.adnetwork

import org.json.JSONObject

class PangleRewardedConfig(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
