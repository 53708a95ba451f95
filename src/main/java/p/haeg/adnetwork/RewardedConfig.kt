package p.haeg.adnetwork

import org.json.JSONObject

class RewardedConfig(obj: JSONObject) : AdConfigBase(obj, "rewarded")
