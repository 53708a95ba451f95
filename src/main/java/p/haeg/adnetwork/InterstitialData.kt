/*
 * A MolocoConfig built from the given JSON with the fixed key "interstitial".
 */
package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialData(obj: JSONObject?) : MolocoConfig(obj, "interstitial")
