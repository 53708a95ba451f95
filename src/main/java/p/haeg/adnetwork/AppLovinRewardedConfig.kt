/*
 * An AdConfigBase for "rewarded", with no members of its own.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AppLovinRewardedConfig(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
