/*
 * Reads the rewarded section of a config and turns its data and adview objects into network-detail
 * models with Gson. Parsing happens once, in the constructor, and a missing section yields a
 * default-constructed model rather than null.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class RewardedConfig4 extends AdConfigBase {

    public final Gson gson;

    /**
     * Initialized after the base constructor returns and before the constructor body, so a config
     * without a rewarded key gives default models for both sections.
     */
    public JSONObject rewardedJson = new JSONObject();

    public RefJsonConfigAdNetworksDetails jsonNetworkDetails;
    public RefGenericConfigAdNetworksDetails genericNetworkDetails;

    public RewardedConfig4(JSONObject config) {
        super(config, "rewarded");
        // gson has to exist before parseConfigs runs below.
        gson = new GsonBuilder().create();
        if (config != null) {
            if (config.has("rewarded")) {
                rewardedJson = config.optJSONObject("rewarded");
            }
        }
        parseConfigs();

    }

    public RefGenericConfigAdNetworksDetails getGenericNetworkDetails() {
        return genericNetworkDetails;
    }

    public RefJsonConfigAdNetworksDetails getJsonNetworkDetails() {
        return jsonNetworkDetails;
    }

    public final void parseAdViewConfig() {

        JSONObject adviewJson = rewardedJson.optJSONObject("adview");

        if (adviewJson == null) {
            genericNetworkDetails = new RefGenericConfigAdNetworksDetails();
            return;
        }

        // The section is serialized back to a string for Gson to read.
        genericNetworkDetails = gson.fromJson(adviewJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseDataConfig() {

        JSONObject dataJson = rewardedJson.optJSONObject("data");

        if (dataJson == null) {
            jsonNetworkDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        jsonNetworkDetails = gson.fromJson(dataJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseConfigs() {
        parseDataConfig();
        parseAdViewConfig();
    }

}
