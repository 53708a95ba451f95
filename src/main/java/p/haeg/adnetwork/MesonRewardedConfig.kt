/*
 * Holds the Meson rewarded rules, built by AdConfigBase from the given JSON under the key
 * "rewarded".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class MesonRewardedConfig(obj: JSONObject?) : AdConfigBase(obj, "rewarded")
