/*
 * Player configuration for rewarded ads, passing the JSON object to the base parser under the name
 * "rewarded".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedJsonConfig(obj: JSONObject?) : ExoPlayerConfigAdapter(obj, "rewarded")
