/*
 * Reads the "banner" section of a network config JSON and converts its wv, cid, tag and urls
 * objects with Gson into details objects. The constructor parses all four at once, and any missing
 * section gets an empty details object, so the getters never return null after construction.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class BannerConfig4 {

    /**
     * Stays empty when the input is null or has no "banner" key, so all four sections then get
     * empty defaults.
     */
    public JSONObject json = new JSONObject();

    public final Gson gson = new GsonBuilder().create();


    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails tagConfig;
    public RefGenericConfigAdNetworksDetails wvConfig;

    public RefGenericConfigAdNetworksDetails urlsConfig;


    public BannerConfig4(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optJSONObject("banner") != null)
            this.json = jsonObject.optJSONObject("banner");
        parseAllConfigs();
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

    public final void parseCidConfig() {
        JSONObject cidJson = json.optJSONObject("cid");
        if (cidJson == null) {
            this.cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            // Gson parses the section from its JSON text, since org.json objects cannot be passed
            // to Gson directly.
            this.cidConfig = gson.fromJson(cidJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each parser reads only json and writes its own field, so the call order does not matter.
     */
    public final void parseAllConfigs() {
        parseWvConfig();
        parseCidConfig();
        parseTagConfig();
        parseUrlsConfig();
    }

    public final void parseTagConfig() {
        JSONObject tagJson = json.optJSONObject("tag");
        if (tagJson == null) {
            this.tagConfig = new RefStringConfigAdNetworksDetails();
        } else {
            this.tagConfig = gson.fromJson(tagJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }


    public final void parseUrlsConfig() {
        JSONObject urlsJson = json.optJSONObject("urls");
        if (urlsJson == null) {
            this.urlsConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.urlsConfig = gson.fromJson(urlsJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseWvConfig() {
        JSONObject wvConfig = json.optJSONObject("wv");
        if (wvConfig == null) {
            this.wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            this.wvConfig = gson.fromJson(wvConfig.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}
