/*
 * Applies the VungleSettings parsing to a config's "rewarded" section.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedConfig5(obj: JSONObject): VungleSettings(obj, "rewarded")
