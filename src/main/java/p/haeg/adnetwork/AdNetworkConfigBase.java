/*
 * Reads one network's section from a remote config JSON and turns its "raw", "core" and "prebid"
 * sub-objects into typed models with Gson. The constructor selects the section named by sdkName
 * and then runs parseConfigs, which fills all three fields in turn. A missing raw or core section
 * becomes an empty model, but a missing prebid section leaves prebidConfig null, so
 * getConfigSource can return null.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class AdNetworkConfigBase extends AdConfigBase implements PlayerConfigProvider {
    public final Gson gson = new GsonBuilder().create();
    /**
     * Starts as an empty object so that the parsers still find nothing, rather than failing, when
     * the remote config has no section for this network.
     */
    public JSONObject configJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails rawConfig;
    public RefJsonConfigAdNetworksDetails coreConfig;
    public AdapterNames prebidConfig;

    public AdNetworkConfigBase(JSONObject remoteConfig, String sdkName) {
        super(remoteConfig,sdkName);
        if (remoteConfig != null && remoteConfig.has(sdkName)) {
            // Replaced only when the key is present; otherwise the empty default stays.
            this.configJson = remoteConfig.optJSONObject(sdkName);
        }
        // Runs after configJson is chosen, since each parser reads from it.
        parseConfigs();
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(MarkupType2 type, PlayerConfigOwner owner) {
        return findPlayerConfig(type, owner);
    }

    public void parseConfigs() {
        parseRawConfig();
        parseCoreConfig();
        parsePrebidConfig();
    }

    @Override
    public AdapterNames getConfigSource() {
        return prebidConfig;
    }

    public RefJsonConfigAdNetworksDetails getCoreConfig() {
        return coreConfig;
    }

    public RefJsonConfigAdNetworksDetails getRawConfig() {
        return rawConfig;
    }

    public final void parseCoreConfig() {
        JSONObject coreJson = configJson.optJSONObject("core");
        if (coreJson == null) {
            coreConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }

        // The section is turned back into text because Gson parses JSON strings, not org.json
        // objects.
        coreConfig = gson.fromJson(coreJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parseRawConfig() {
        JSONObject coreJson = configJson.optJSONObject("raw");
        if (coreJson == null) {
            rawConfig = new RefJsonConfigAdNetworksDetails();
            return;
        }

        rawConfig = gson.fromJson(coreJson.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public final void parsePrebidConfig() {
        JSONObject prebidJson = configJson.optJSONObject("prebid");
        if (prebidJson != null) {
            // Unlike the other two parsers, there is no empty fallback, so a missing section keeps
            // prebidConfig at null.
            prebidConfig = gson.fromJson(prebidJson.toString(), AdapterNames.class);
        }
    }
}
