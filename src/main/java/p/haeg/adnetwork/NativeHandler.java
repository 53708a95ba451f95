/*
 * Reads the "native" section of the config JSON through AbstractAdConfig.
 */
package p.haeg.adnetwork;

import org.json.JSONObject;

public class NativeHandler extends AbstractAdConfig {

    public NativeHandler(JSONObject configBase) {
        super(configBase, "native");
    }

}
