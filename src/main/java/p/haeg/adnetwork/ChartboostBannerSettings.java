/*
 * Turns the "banner" section of a configuration JSON into seven detail objects, one per known key,
 * by binding each nested object with Gson. The constructor picks the section, then parseAll fills
 * every field in one pass. Each parse method reads only the shared bannerJson and writes its own
 * field, with a default-constructed instance when the key is absent or does not hold a JSON
 * object. Callers read the results through the getters or the public fields.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class ChartboostBannerSettings {

    /**
     * One Gson instance per settings object, reused by every parse method.
     */
    public final Gson gson = new GsonBuilder().create();

    public RefGenericConfigAdNetworksDetails adObj;
    public RefGenericConfigAdNetworksDetails wv;
    public RefGenericConfigAdNetworksDetails listener;
    public RefGenericConfigAdNetworksDetails cview;
    public RefGenericConfigAdNetworksDetails gObj;
    public RefStringConfigAdNetworksDetails cid;
    public RefJsonConfigAdNetworksDetails altCid;

    /**
     * Starts as an empty object so that, with no "banner" section, every optJSONObject lookup
     * returns null and each field gets its default instance.
     */
    public JSONObject bannerJson = new JSONObject();

    public ChartboostBannerSettings(JSONObject dataFromApi) {
        // The check keeps the empty default when the input is null or "banner" is not a JSON object.
        if (dataFromApi != null && dataFromApi.optJSONObject("banner") != null) {
            bannerJson = dataFromApi.optJSONObject("banner");
        }
        // Must run after bannerJson is chosen, because every parse method reads it.
        parseAll();
    }

    public RefGenericConfigAdNetworksDetails getAdObj() {
        return adObj;
    }

    public RefJsonConfigAdNetworksDetails getAltCid() {
        return altCid;
    }

    public RefGenericConfigAdNetworksDetails getCview() {
        return cview;
    }

    public RefStringConfigAdNetworksDetails getCid() {
        return cid;
    }

    public RefGenericConfigAdNetworksDetails getGObj() {
        return gObj;
    }

    public RefGenericConfigAdNetworksDetails getWv() {
        return wv;
    }

    /**
     * Example: for {"ad_obj": {...}} the nested object is turned back into a string and bound by
     * Gson. For "ad_obj": "x", optJSONObject returns null and a fresh default instance is stored.
     */
    public final void parseAdObj() {
        JSONObject adObjJson = bannerJson.optJSONObject("ad_obj");
        if (adObjJson == null) {
            adObj = new RefGenericConfigAdNetworksDetails();
        } else {
            adObj = gson.fromJson(adObjJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseAltCid() {
        JSONObject altCidJson = bannerJson.optJSONObject("alt_cid");
        if (altCidJson == null) {
            altCid = new RefJsonConfigAdNetworksDetails();
        } else {
            altCid = gson.fromJson(altCidJson.toString(), RefJsonConfigAdNetworksDetails.class);
        }
    }

    public final void parseCview() {
        JSONObject cviewJson = bannerJson.optJSONObject("cview");
        if (cviewJson == null) {
            cview = new RefGenericConfigAdNetworksDetails();
        } else {
            cview = gson.fromJson(cviewJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseCid() {
        JSONObject cidJson = bannerJson.optJSONObject("cid");
        if (cidJson == null) {
            cid = new RefStringConfigAdNetworksDetails();
        } else {
            cid = gson.fromJson(cidJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseGObj() {
        JSONObject gObjJson = bannerJson.optJSONObject("g_obj");
        if (gObjJson == null) {
            gObj = new RefGenericConfigAdNetworksDetails();
        } else {
            gObj = gson.fromJson(gObjJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseListener() {
        JSONObject listenerJson = bannerJson.optJSONObject("listener");
        if (listenerJson == null) {
            listener = new RefGenericConfigAdNetworksDetails();
        } else {
            listener = gson.fromJson(listenerJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * Each call writes a different field from the same bannerJson, so the order has no effect on
     * the results. listener has no getter and is reachable only through its public field.
     */
    public final void parseAll() {
        parseGObj();
        parseWv();
        parseListener();
        parseAdObj();
        parseCid();
        parseAltCid();
        parseCview();
    }

    public final void parseWv() {
        JSONObject wvJson = bannerJson.optJSONObject("wv");
        if (wvJson == null) {
            wv = new RefGenericConfigAdNetworksDetails();
        } else {
            wv = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

}
