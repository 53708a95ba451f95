/*
 * Passes the config JSON to AbstractAdConfig with the "rewarded" section key.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class RewardedConfig8 extends AbstractAdConfig {


    public RewardedConfig8(JSONObject jsonObject) {
        super(jsonObject, "rewarded");
    }
}
