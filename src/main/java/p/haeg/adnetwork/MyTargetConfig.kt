/*
 * Config holder that reads the "banner" section through AdConfigHolder2.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class MyTargetConfig(obj: JSONObject?) : AdConfigHolder2(obj, "banner")
