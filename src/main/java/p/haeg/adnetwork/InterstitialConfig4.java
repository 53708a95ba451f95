/*
 * Runs the shared AdConfigBase parsing on the interstitial section of an ad config.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class InterstitialConfig4 extends AdConfigBase {

    public InterstitialConfig4(JSONObject adConfigObject) {
        super(adConfigObject, "interstitial");
    }
}
