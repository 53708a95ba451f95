/*
 * Binds the "native" section of the config JSON through AdConfigBase.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class NativeAdapter(obj: JSONObject?) : AdConfigBase(obj, "native")
