/*
 * Holds the part of a configuration JSON stored under one key and turns its "tag" and "wv" objects
 * into typed models with Gson. The constructor picks the sub-object and then runs loadConfigs,
 * which fills tagConfiguration before genericConfiguration. Each parse stores an empty default
 * model rather than null when its object is absent.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class AdConfigHolder {
    public final Gson gson = new GsonBuilder().create();
    public JSONObject adPayload = new JSONObject();
    public RefGenericConfigAdNetworksDetails genericConfiguration;
    public RefJsonConfigAdNetworksDetails tagConfiguration;

    /**
     * When rawConfig is null or lacks the key, adPayload keeps its empty object, so both parses
     * fall back to default models.
     */
    public AdConfigHolder(JSONObject rawConfig, String configKey) {
        if (rawConfig != null && rawConfig.has(configKey)) {
            adPayload = rawConfig.optJSONObject(configKey);
        }
        // Runs inside the constructor, so a subclass override executes before that subclass's own
        // field initializers.
        loadConfigs();
    }

    public RefGenericConfigAdNetworksDetails getGenericConfig() {
        return genericConfiguration;
    }

    public RefJsonConfigAdNetworksDetails getTagConfig() {
        return tagConfiguration;
    }

    public void loadConfigs() {
        parseTagConfig();
        parseGenericConfig();
    }

    public final void parseTagConfig() {
        JSONObject tagJson = adPayload.optJSONObject("tag");
        if (tagJson == null) {
            tagConfiguration = new RefJsonConfigAdNetworksDetails();
            return;
        }
        // Goes through the JSON text so Gson maps the org.json object by its own field rules into
        // the model class.
        tagConfiguration = gson.fromJson(tagJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public void parseGenericConfig() {
        JSONObject genericJson = adPayload.optJSONObject("wv");
        if (genericJson == null) {
            genericConfiguration = new RefGenericConfigAdNetworksDetails();
            return;
        }
        genericConfiguration = gson.fromJson(genericJson.toString(), RefGenericConfigAdNetworksDetails.class);
    }
}
