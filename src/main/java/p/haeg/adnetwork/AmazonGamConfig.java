/*
 * Reads the section under a caller-given id from a configuration JSON into a webview config ("wv")
 * and a data config ("data") using Gson. When a key is missing or does not hold a JSON object,
 * that field gets a fresh default instance.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AmazonGamConfig {

    public final Gson gson = new GsonBuilder().create();

    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefStringConfigAdNetworksDetails dataConfig;

    /**
     * Starts as an empty object so that, when the id is absent or the input is null, both lookups
     * return null and both fields get defaults.
     */
    public JSONObject json = new JSONObject();

    public AmazonGamConfig(JSONObject dataFromApi, String id) {
        if (dataFromApi != null && dataFromApi.has(id)) {
            JSONObject section = dataFromApi.optJSONObject(id);
            if (section != null) {
                json = section;
            }
        }
        // Runs after json is chosen, because both parse methods read it.
        parseAll();
    }

    public RefStringConfigAdNetworksDetails getDataConfig() {
        return dataConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseData() {
        // Reads the "data" key. Example: {"data": {...}} is bound by Gson, while a missing key
        // gives a default RefStringConfigAdNetworksDetails.
        JSONObject listenerJson = json.optJSONObject("data");
        if (listenerJson == null) {
            dataConfig = new RefStringConfigAdNetworksDetails();
        } else {
            dataConfig = gson.fromJson(listenerJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * The two calls write separate fields from the same json, so their order does not matter.
     */
    public void parseAll() {
        parseWv();
        parseData();
    }

    public final void parseWv() {
        JSONObject wvJson = json.optJSONObject("wv");
        if (wvJson == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            webViewConfig = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
