/*
 * Runs the shared AbstractAdConfig parsing on the interstitial section of an ad config.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class InterstitialConfig4 extends AbstractAdConfig {

    public InterstitialConfig4(JSONObject adConfigObject) {
        super(adConfigObject, "interstitial");
    }
}
