/*
 * Reads the banner section of the config through the base class.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class BannerConfig3 extends AbstractAdConfig {

    public BannerConfig3(JSONObject config) {
        super(config, "banner");
    }

}
