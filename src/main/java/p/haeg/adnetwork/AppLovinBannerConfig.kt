/*
 * An AdConfigBase for "banner", with no members of its own.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AppLovinBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
