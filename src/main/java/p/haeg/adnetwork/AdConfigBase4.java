/*
 * Holds one network's configuration section. The constructor narrows the given JSON to the object
 * stored under key, then calls initialize, which by default runs parseDetails. parseDetails turns
 * that section's "raw" object into a RefStringConfigAdNetworksDetails with Gson.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class AdConfigBase4 extends AdConfigBase {

    public final Gson gson = new GsonBuilder()
            .create();
    /**
     * Starts empty, so parseDetails can still read it when the outer JSON is null or has no object
     * under the key.
     */
    public JSONObject configJson = new JSONObject();


    public RefStringConfigAdNetworksDetails networkDetails;

    public AdConfigBase4(String key, JSONObject configJson) {
        super(configJson, key);
        if (configJson != null && configJson.optJSONObject(key) != null){
            this.configJson = configJson.optJSONObject(key);
        }
        initialize();
    }


    public RefStringConfigAdNetworksDetails getNetworkDetails() {
        return networkDetails;
    }


    public void initialize() {
        parseDetails();
    }

    public final void parseDetails() {
        JSONObject objectData = configJson.optJSONObject("raw");
        // A missing "raw" object yields an empty details object, so getNetworkDetails returns that
        // instead of null.
        if (objectData == null){
            networkDetails = new RefStringConfigAdNetworksDetails();
            return;
        }
        networkDetails = gson.fromJson(objectData.toString(), RefStringConfigAdNetworksDetails.class);
    }
}
