/*
 * Turns one ad network's section of a JSON document into six typed detail configs. The constructor
 * first lets the parent consume the JSON, then stores the object found under the adSdk key in
 * configJson. loadAll then parses six fixed sub-keys of that object with Gson into the public
 * fields. Each load method reads only configJson and writes only its own field, and a missing
 * sub-key gives a default-constructed detail rather than null. Because loadAll runs inside this
 * constructor, the fields are filled before any subclass constructor body runs.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Base class for ad network configurations: reads the section named by the given key
 * from the JSON object and parses its sub-objects into detail configs.
 */
public abstract class AdConfigBase2 extends AdConfigBase {

    public RefGenericConfigAdNetworksDetails adObjectConfig;
    public RefStringConfigAdNetworksDetails dataConfig;
    public RefStringConfigAdNetworksDetails pageConfig;
    public RefGenericConfigAdNetworksDetails webViewConfig;
    public RefGenericConfigAdNetworksDetails urlsConfig;
    public RefGenericConfigAdNetworksDetails advancedConfig;
    public final Gson gson = new GsonBuilder().create();
    /**
     * Field initializers run before the constructor body, so this empty object is what the load
     * methods read when jsonData is null or has no adSdk key; each field then gets its default.
     */
    public JSONObject configJson = new JSONObject();

    public AdConfigBase2(JSONObject jsonData, String adSdk) {
        super(jsonData, adSdk);
        if (jsonData != null && jsonData.has(adSdk)) {
            this.configJson = jsonData.optJSONObject(adSdk);
        }
        loadAll();
    }

    public RefGenericConfigAdNetworksDetails getAdObject() {
        return adObjectConfig;
    }

    public RefStringConfigAdNetworksDetails getData() {
        return dataConfig;
    }

    public RefStringConfigAdNetworksDetails getPage() {
        return pageConfig;
    }

    public RefGenericConfigAdNetworksDetails getWebView() {
        return webViewConfig;
    }

    public final void loadAdvancedConfig() {
        // optJSONObject yields null both when a_cfg is absent and when its value is not a JSON
        // object, so either case produces an empty detail.
        JSONObject jsonData = configJson.optJSONObject("a_cfg");
        if (jsonData == null) {
            advancedConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        // Gson is given the object's text because it does not read org.json types directly.
        advancedConfig = gson.fromJson(jsonData.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void loadAdObject() {
        JSONObject jsonData = configJson.optJSONObject("ad_obj");
        if (jsonData == null) {
            adObjectConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        adObjectConfig = gson.fromJson(jsonData.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void loadData() {
        JSONObject jsonData = configJson.optJSONObject("data");
        if (jsonData == null) {
            dataConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        dataConfig = gson.fromJson(jsonData.toString(), RefStringConfigAdNetworksDetails.class);
    }

    public final void loadPage() {
        JSONObject jsonData = configJson.optJSONObject("l_page");
        if (jsonData == null) {
            pageConfig = new RefStringConfigAdNetworksDetails();
            return;
        }
        pageConfig = gson.fromJson(jsonData.toString(), RefStringConfigAdNetworksDetails.class);
    }

    /**
     * The six loads are independent, so their order does not change the result; they are final, so
     * subclasses cannot hook into this call made during construction.
     */
    public final void loadAll() {
        loadWebView();
        loadAdObject();
        loadData();
        loadPage();
        loadUrls();
        loadAdvancedConfig();
    }

    public final void loadUrls() {
        JSONObject jsonData = configJson.optJSONObject("urls");
        if (jsonData == null) {
            urlsConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        urlsConfig = gson.fromJson(jsonData.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void loadWebView() {
        JSONObject jsonData = configJson.optJSONObject("wv");
        if (jsonData == null) {
            webViewConfig = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewConfig = gson.fromJson(jsonData.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
