/*
 * Holds the Meson interstitial rules, built by AdConfigBase from the given JSON under the key
 * "interstitial".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class MesonInterstitialConfig(obj: JSONObject?) : AdConfigBase(obj, "interstitial")
