/*
 * Ad network config for the native format, passing the JSON and the "native" format name to
 * AdNetworkConfig.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class NativeAdConfig(obj: JSONObject) : AdNetworkConfig(obj, "native")
