package p.haeg.adnetwork

import org.json.JSONObject

class RewardedJsonAd(obj: JSONObject) :
    AdConfigBase(obj, "rewarded")
