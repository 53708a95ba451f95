package p.haeg.adnetwork

import org.json.JSONObject

/** Chartboost rewarded: the ad object ("ad_obj"), its data ("data"), landing page, web view and VAST rules. */
class ChartboostRewardedConfig(obj: JSONObject?) : AdConfigBase2(obj, "rewarded")
