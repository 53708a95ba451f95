package p.haeg.adnetwork

import org.json.JSONObject

class RewardedJsonAd(obj: JSONObject) :
    AdConfig2(obj, "rewarded")
