/*
 * Reads one ad format's section from an ad-network JSON object and uses Gson to turn its "cid",
 * "tag", "urls" and "wv" sub-objects into config detail objects. The constructor picks the
 * section, then loadAll fills all four fields. When the section or a key is absent, the matching
 * field gets a default-constructed detail object instead of parsed data.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class AbstractAdConfig {

    public final Gson gson = new GsonBuilder().create();

    public RefStringConfigAdNetworksDetails cidConfig;

    public RefStringConfigAdNetworksDetails tagConfig;

    public RefGenericConfigAdNetworksDetails urlsConfig;

    public RefGenericConfigAdNetworksDetails wvConfig;

    public JSONObject json = new JSONObject();

    public AbstractAdConfig(JSONObject adNetworksJson, String adFormat) {
        // The empty default is replaced only when the format key exists; otherwise every loader
        // below sees an empty object and falls back to defaults.
        if (adNetworksJson != null && adNetworksJson.has(adFormat)) {
            this.json = adNetworksJson.optJSONObject(adFormat);
        }
        // Runs during construction, so all four fields are filled before any subclass constructor
        // body starts.
        loadAll();
    }

    public RefStringConfigAdNetworksDetails getCidConfig() {
        return cidConfig;
    }

    public RefStringConfigAdNetworksDetails getTagConfig() {
        return tagConfig;
    }

    public RefGenericConfigAdNetworksDetails getUrlsConfig() {
        return urlsConfig;
    }

    public RefGenericConfigAdNetworksDetails getWvConfig() {
        return wvConfig;
    }

    public final void loadCidConfig() {
        // The local shadows the field; a missing key and a non-object value both give null here.
        JSONObject json = this.json.optJSONObject("cid");
        if (json == null) {
            this.cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // Round-trips through the JSON string because an org.json object is not a Gson tree;
            // Gson maps its keys onto the detail class fields.
            this.cidConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each loader reads only this.json and writes its own field, so the order of these calls has
     * no effect.
     */
    public final void loadAll() {
        loadCidConfig();
        loadTagConfig();
        loadUrlsConfig();
        loadWvConfig();
    }

    public final void loadTagConfig() {
        JSONObject json = this.json.optJSONObject("tag");
        if (json == null) {
            this.tagConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.tagConfig = gson.fromJson(json.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void loadUrlsConfig() {
        JSONObject json = this.json.optJSONObject("urls");
        if (json == null) {
            this.urlsConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.urlsConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void loadWvConfig() {
        JSONObject json = this.json.optJSONObject("wv");
        if (json == null) {
            this.wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.wvConfig = gson.fromJson(json.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
