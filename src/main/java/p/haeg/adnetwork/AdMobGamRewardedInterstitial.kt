/*
 * Rewarded-interstitial adapter bound to the GAM rewarded-interstitial object type.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AdMobGamRewardedInterstitial(adMobObj: JSONObject) : RewardedInterstitialAdapter2(adMobObj, AdObjectType.GAM_REWARDED_INTERSTITIAL_CID)
