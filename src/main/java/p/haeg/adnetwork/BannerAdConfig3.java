/*
 * Config read from the "banner" section of the given JSON by AbstractAdConfig.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class BannerAdConfig3 extends AbstractAdConfig {
    public BannerAdConfig3(JSONObject config) {
        super(config, "banner");
    }
}
