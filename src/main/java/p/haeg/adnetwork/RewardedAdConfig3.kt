/*
 * Config for the rewarded format, passed to the base class under the name "rewarded".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class RewardedAdConfig3(obj: JSONObject?) : AdNetworkConfig(obj, "rewarded")
