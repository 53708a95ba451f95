/*
 * Interstitial handler that hands its config to the base under the "interstitial" key.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class InterstitialHandler extends AbstractAdConfig {

    public InterstitialHandler(JSONObject configBase) {
        super(configBase, "interstitial");
    }

}
