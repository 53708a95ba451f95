package p.haeg.adnetwork

import org.json.JSONObject

class RewardedConfig6(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
