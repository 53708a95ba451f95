package p.haeg.adnetwork

import org.json.JSONObject

class RewardedJsonData(
    jsonObject: JSONObject
) : AdConfigBase(jsonObject,
    "rewarded"
)
