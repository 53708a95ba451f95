package p.haeg.adnetwork

import org.json.JSONObject

class VungleNativeConfig(obj: JSONObject?) : AdConfigBase(obj, "native")
