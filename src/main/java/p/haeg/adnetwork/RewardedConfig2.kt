package p.haeg.adnetwork

import org.json.JSONObject

internal class RewardedConfig2(obj: JSONObject) : AdConfigBase(obj, "rewarded")
