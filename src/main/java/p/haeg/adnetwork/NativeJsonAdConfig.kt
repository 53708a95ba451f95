package p.haeg.adnetwork

import org.json.JSONObject

/**
 * Ad configuration holder for the "native" ad format.
 */
class NativeJsonAdConfig(
    obj: JSONObject
) : AdConfigHolder2(obj, "native")
