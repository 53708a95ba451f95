/*
 * Extends the base section parser for the "interstitial" key with three more Gson models, taken
 * from "max_adview", "wv" and "f_close". initialize runs the base setup first and then these three
 * parsers, in that order. Each missing key leaves an empty model rather than null.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

public class InterstitialConfig extends AdConfigBase4 {

    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefStringConfigAdNetworksDetails fCloseConfig;
    public RefGenericConfigAdNetworksDetails maxAdviewConfig;



    public InterstitialConfig(JSONObject configJson) {
        // configJson and gson, used by the parsers below, are inherited from the base class.
        super("interstitial", configJson);
    }

    @Override
    public void initialize() {
        // The base setup runs first, because the parsers below read configJson and gson.
        super.initialize();
        parseMaxAdviewConfig();
        parseWebViewConfig();
        parseFCloseConfig();
    }

    public RefStringConfigAdNetworksDetails getFCloseConfig() {
        return fCloseConfig;
    }


    public RefGenericConfigAdNetworksDetails getMaxAdviewConfig() {
        return maxAdviewConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }




    public final void parseFCloseConfig() {

        JSONObject fCloseJson = configJson.optJSONObject("f_close");

        if (fCloseJson == null) {
            // The f_close section uses the string-valued model type, unlike the other two
            // sections.
            fCloseConfig = new RefStringConfigAdNetworksDetails();
            return;
        }

        fCloseConfig = gson.fromJson(fCloseJson.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void parseMaxAdviewConfig() {
        JSONObject fviewJson = configJson.optJSONObject("max_adview");
        if (fviewJson == null) {
            maxAdviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        maxAdviewConfig = gson.fromJson(fviewJson.toString(), RefGenericConfigAdNetworksDetails.class);

    }


    public final void parseWebViewConfig() {
        // Despite the local name, this reads the "wv" key into webViewConfig.
        JSONObject fviewJson = configJson.optJSONObject("wv");
        if (fviewJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(fviewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
