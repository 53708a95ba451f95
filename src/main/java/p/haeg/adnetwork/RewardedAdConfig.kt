package p.haeg.adnetwork

import org.json.JSONObject

class RewardedAdConfig(adMobObj: JSONObject?) : AdFormatConfig2(adMobObj, "rewarded")
