/*
 * A base ad configuration fixed to the "banner" format key.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class BannerAdConfig2(adMobObj: JSONObject?) : AdConfigBase(adMobObj, "banner")
