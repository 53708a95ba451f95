/*
 * Config read from the "banner" section of the given JSON by BaseAdConfig.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class BannerAdConfig3 extends BaseAdConfig {
    public BannerAdConfig3(JSONObject config) {
        super(config, "banner");
    }
}
