/*
 * An AdConfigBase built from the given JSON, possibly null, tagged "native".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class GamNativeConfig(obj: JSONObject?) : AdConfigBase(obj, "native")
