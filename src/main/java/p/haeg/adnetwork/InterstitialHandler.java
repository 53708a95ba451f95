package p.haeg.adnetwork;

import org.json.JSONObject;

public class InterstitialHandler extends AbstractAdConfig2 {

    public InterstitialHandler(JSONObject configBase) {
        super(configBase, "interstitial");
    }

}
