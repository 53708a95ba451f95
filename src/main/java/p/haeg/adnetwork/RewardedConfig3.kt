package p.haeg.adnetwork

import org.json.JSONObject

class RewardedConfig3(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
