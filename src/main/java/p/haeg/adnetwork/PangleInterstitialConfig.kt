/*
 * PangleAdConfig bound to the "interstitial" key, with its details and creative-id rules.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class PangleInterstitialConfig(obj: JSONObject?) : PangleAdConfig(obj, "interstitial")
