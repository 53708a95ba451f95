package p.haeg.adnetwork

import org.json.JSONObject

class AdMobRewardedInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "rewardedinterstitial")
