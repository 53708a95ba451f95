/*
 * Reads the data object under the native section of an ad config into a
 * RefJsonConfigAdNetworksDetails with Gson, once, in the constructor.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class NativeConfigParser {

    public final Gson gson;
    public RefJsonConfigAdNetworksDetails adNetworkConfig;
    public JSONObject nativeJson = new JSONObject();

    public NativeConfigParser(JSONObject adConfigJson) {
        this.gson = new GsonBuilder().create();
        // A null config, or one without native, leaves nativeJson as an empty object, which
        // parseConfig turns into a default-constructed details object.
        if (adConfigJson != null && adConfigJson.has("native")) {
            nativeJson = adConfigJson.optJSONObject("native");
        }
        parseConfig();
    }

    public RefJsonConfigAdNetworksDetails getNetworkConfig() {
        return adNetworkConfig;
    }

    public final void parseConfig() {
        final JSONObject networkConfigJson = nativeJson.optJSONObject("data");
        if (networkConfigJson == null) {
            adNetworkConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }
        // Gson maps the JSON text onto fields by name; a value whose type does not match makes
        // fromJson throw out of the constructor.
        adNetworkConfig = gson.fromJson(networkConfigJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
