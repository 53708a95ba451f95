/*
 * Builds a MolocoConfig from the given JSON with the name "rewarded".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedConfig(obj: JSONObject) : MolocoConfig(obj, "rewarded")
