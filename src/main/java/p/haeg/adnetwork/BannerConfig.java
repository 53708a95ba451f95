/*
 * Parses the "banner" object of a remote config into three Gson models, taken from its "data",
 * "wv" and "fview" keys. The constructor picks the banner object and then runs all three parsers.
 * Each missing section produces an empty model instance, so after construction every getter
 * returns a non-null value.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class BannerConfig {
    public RefJsonConfigAdNetworksDetails dataConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails fviewConfig;
    public final Gson gson = new GsonBuilder().create();
    /**
     * Empty by default, so the parsers produce empty models when the config has no usable banner
     * section.
     */
    public JSONObject bannerJson = new JSONObject();

    public BannerConfig(JSONObject remoteConfig) {
        // Testing with optJSONObject means a "banner" value that is not a JSON object keeps the
        // empty default.
        if (remoteConfig != null && remoteConfig.optJSONObject("banner") != null) {
            bannerJson = remoteConfig.optJSONObject("banner");
        }
        // Must run after bannerJson is assigned, because every parser reads from it.
        parseConfigs();
    }

    public RefGenericConfigAdNetworksDetails getFviewConfig() {
        return fviewConfig;
    }

    public RefJsonConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseConfigs() {
        parseDataConfig();
        parseWebViewConfig();
        parseFviewConfig();
    }

    public final void parseDataConfig() {
        JSONObject dataConfigJson = bannerJson.optJSONObject("data");
        if (dataConfigJson == null) {
            dataConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        // Serialised back to text because Gson reads JSON strings, not org.json objects.
        dataConfig = gson.fromJson(dataConfigJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }


    public final void parseFviewConfig() {
        JSONObject fviewJson = bannerJson.optJSONObject("fview");
        if (fviewJson == null) {
            fviewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        fviewConfig = gson.fromJson(fviewJson.toString(), RefGenericConfigAdNetworksDetails.class);

    }


    public final void parseWebViewConfig() {
        // Despite the local name, this reads the "wv" key and fills webViewConfig.
        JSONObject fviewJson = bannerJson.optJSONObject("wv");
        if (fviewJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(fviewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
