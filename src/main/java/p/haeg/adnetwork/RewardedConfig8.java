/*
 * Passes the config JSON to AbstractAdConfig2 with the "rewarded" section key.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class RewardedConfig8 extends AbstractAdConfig2 {


    public RewardedConfig8(JSONObject jsonObject) {
        super(jsonObject, "rewarded");
    }
}
