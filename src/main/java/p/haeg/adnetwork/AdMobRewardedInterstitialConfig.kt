/*
 * The AdMob rewarded-interstitial config, keyed by its ADMOB_REWARDED_INTERSTITIAL_JSON reflection
 * type.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AdMobRewardedInterstitialConfig(obj: JSONObject?) :
    RewardedInterstitialAdapter2(obj, AdObjectType.ADMOB_REWARDED_INTERSTITIAL_JSON)
