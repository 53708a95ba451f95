package p.haeg.adnetwork

import org.json.JSONObject

class RewardedAdConfig(adMobObj: JSONObject?) : AdConfigHolder2(adMobObj, "rewarded")
