/*
 * Only AdConfigBase's common rules, built with the "interstitial" key.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class UnityInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
