/*
 * Wraps a JSONObject as an ad network config, passing the fixed string "native" to the base
 * constructor.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class NativeJsonAd(obj: JSONObject): AdNetworkConfigBase(obj, "native")
