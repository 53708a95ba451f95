/*
 * An AdConfigBase for "interstitial", with no members of its own.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class AdStateNotifier(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
