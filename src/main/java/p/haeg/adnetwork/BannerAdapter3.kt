/*
 * Passes the JSON object and the label "banner" to AdNetworkConfig.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class BannerAdapter3(obj: JSONObject) : AdNetworkConfig(obj, "banner")
