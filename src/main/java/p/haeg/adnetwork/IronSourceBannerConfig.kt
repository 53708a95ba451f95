/*
 * Holds the ironSource banner rules, built by AdConfigBase from the given JSON under the key
 * "banner".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class IronSourceBannerConfig(obj: JSONObject?) : AdConfigBase(obj, "banner")
