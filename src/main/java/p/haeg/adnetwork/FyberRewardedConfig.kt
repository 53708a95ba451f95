package p.haeg.adnetwork

import org.json.JSONObject

class FyberRewardedConfig(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
