/*
 * Parses the "native" section of a network config into network details, an md value and an ad
 * type. md defaults to 2 and the ad type to 1 when their keys are missing.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class AdMobNativeConfig extends AdConfigBase {

    public RefJsonConfigAdNetworksDetails networkDetails;
    public int md = 2;
    public int adType = 1;

    public AdMobNativeConfig(JSONObject config) {
        super(AdObjectType.ADMOB_NATIVE_CID, null, null);
        // configJson is replaced only when a "native" key exists.
        if (config != null && config.has("native")) {
            configJson = config.optJSONObject("native");
        }
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseData();
        parseNtObj();
        parseType();
    }

    public final void parseNtObj() {
        JSONObject ntObj = configJson.optJSONObject("nt_obj");
        if (ntObj == null) {
            return;
        }
        // For example, {"nt_obj":{"md":4}} sets md to 4, while an "nt_obj" without "md" sets it to
        // 2.
        md = ntObj.optInt("md", 2);
    }

    public final void parseData() {
        JSONObject data = configJson.optJSONObject("data");
        if (data == null) {
            // A missing "data" object gives empty details instead of null.
            networkDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        networkDetails = gson.fromJson(data.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseType() {
        if (configJson != null) {
            // A missing "type" key gives 1.
            adType = configJson.optInt("type", 1);
        }
    }
}
