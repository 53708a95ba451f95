/*
 * AdColony's banner configuration: the common AdConfigBase rules, built with "banner".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AdColonyBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
