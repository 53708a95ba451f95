/*
 * Vungle settings built from the given JSON with the key "native".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class VungleNativeConfig(obj: JSONObject?) : VungleSettings(obj, "native")
