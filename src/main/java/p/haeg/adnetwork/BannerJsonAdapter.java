/*
 * Passes a JSON config to AmazonGamConfig with the fixed label "banner".
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class BannerJsonAdapter extends AmazonGamConfig {

    public BannerJsonAdapter(JSONObject gamConfigObject) {
        super(gamConfigObject, "banner");
    }
}
