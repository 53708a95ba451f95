/*
 * Vungle settings bound to the "interstitial" section of the given config.
 */
package p.haeg.adnetwork

import org.json.JSONObject

class InterstitialAdConfig(vungleConfig: JSONObject?) :
    VungleSettings(vungleConfig, "interstitial") {
}
