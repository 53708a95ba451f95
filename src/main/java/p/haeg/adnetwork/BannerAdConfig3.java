/*
 * Config read from the "banner" section of the given JSON by AdConfigBase.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class BannerAdConfig3 extends AdConfigBase {
    public BannerAdConfig3(JSONObject config) {
        super(config, "banner");
    }
}
