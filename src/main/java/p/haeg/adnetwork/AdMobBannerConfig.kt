/*
 * Parses the AdMob "banner" section with only the base's common rules.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AdMobBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
