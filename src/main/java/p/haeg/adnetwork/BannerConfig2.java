/*
 * Builds the banner configuration from the "banner" object of a JSON payload, using Gson to turn
 * its "wv", "ba", "raw", "cid", "lat" and "res" sub-objects into detail objects. The constructor
 * selects the section and loadConfigs fills all six fields at once. Absent keys give
 * default-constructed details, so callers get objects even for a null or empty payload. Only the
 * web view config has a getter; the others are read through the public fields.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class BannerConfig2 {
    /**
     * raw, cid and lat use the string-valued detail type; wv, ba and res use the generic one.
     */
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefGenericConfigAdNetworksDetails baConfig;
    public RefStringConfigAdNetworksDetails rawConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails latConfig;
    public RefGenericConfigAdNetworksDetails resConfig;

    public JSONObject bannerJson = new JSONObject();
    public final Gson gson = new GsonBuilder().create();

    public BannerConfig2(JSONObject json) {
        // Checking optJSONObject rather than has means a "banner" key holding a non-object value
        // is ignored and the empty default stays.
        if (json != null && json.optJSONObject("banner") != null) {
            bannerJson = json.optJSONObject("banner");
        }
        loadConfigs();
    }

    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    /**
     * Not final, unlike the other loaders, so a subclass may replace it.
     */
    public void loadBaConfig() {
        JSONObject json = bannerJson.optJSONObject("ba");
        if (json == null) {
            this.baConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            // Serialised back to a string so Gson can map the org.json object onto the detail
            // class.
            this.baConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void loadCidConfig() {
        JSONObject json = bannerJson.optJSONObject("cid");
        if (json == null) {
            this.cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.cidConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void loadLatConfig() {
        JSONObject json = bannerJson.optJSONObject("lat");
        if (json == null) {
            this.latConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.latConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each loader reads only bannerJson and writes its own field, so the order has no effect on
     * the result.
     */
    public final void loadConfigs() {
        loadWvConfig();
        loadBaConfig();
        loadRawConfig();
        loadCidConfig();
        loadLatConfig();
        loadResConfig();
    }

    public final void loadRawConfig() {
        JSONObject json = bannerJson.optJSONObject("raw");
        if (json == null) {
            this.rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.rawConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void loadResConfig() {
        JSONObject json = bannerJson.optJSONObject("res");
        if (json == null) {
            this.resConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.resConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void loadWvConfig() {
        JSONObject json = bannerJson.optJSONObject("wv");
        if (json == null) {
            this.wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.wvConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
