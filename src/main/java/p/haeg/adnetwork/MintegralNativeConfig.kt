/*
 * Reads the "native" section of the given config JSON through AdConfigBase.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class MintegralNativeConfig(obj: JSONObject?) : AdConfigBase(obj, "native")
