/*
 * A LoaderConfig built from the given JSON, possibly null, tagged "rewarded".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class FyberRewardedConfig(obj: JSONObject?) : LoaderConfig(obj, "rewarded")
