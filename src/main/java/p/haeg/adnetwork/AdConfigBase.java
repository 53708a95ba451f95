/*
 * Base of the per-network, per-format search configurations. It picks the format's section (its key)
 * out of a network's remote configuration and parses the common "tag" rule; subclasses parse the rest.
 * The hooks have several names because the subclasses call them so; each runs the common parsing.
 * A configuration may also give its player settings under "player", by owner and markup type.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.util.Locale;

public abstract class AdConfigBase {
    public final Gson gson = new GsonBuilder().create();
    public final String key;
    public final AdObjectType reflectionId;
    public JSONObject configJson = new JSONObject();
    public RefJsonConfigAdNetworksDetails tagDetails = new RefJsonConfigAdNetworksDetails();

    public AdConfigBase(JSONObject networkConfig, String key) {
        this(null, networkConfig, key);
    }

    public AdConfigBase(AdObjectType reflectionId, JSONObject networkConfig, String key) {
        this.reflectionId = reflectionId;
        this.key = key;
        if (networkConfig != null && key != null && networkConfig.optJSONObject(key) != null) {
            configJson = networkConfig.optJSONObject(key);
        }
        parseConfig();
    }

    /** Parses the common rules; called once by this constructor. */
    public void parseConfig() {
        JSONObject tag = configJson.optJSONObject("tag");
        tagDetails = tag == null ? new RefJsonConfigAdNetworksDetails() : gson.fromJson(tag.toString(), RefJsonConfigAdNetworksDetails.class);
    }

    public void loadConfig() {
        parseConfig();
    }

    public void loadConfigs() {
        parseConfig();
    }

    public void parseAll() {
        parseConfig();
    }

    public RefJsonConfigAdNetworksDetails getTagDetails() {
        return tagDetails;
    }

    /**
     * The text an ad object keeps under the tag rule's key (its content, with the ids a regex reads), searched as
     * deep as the rule says for this mediation; null when there is none.
     */
    public String findAdContent(Object adObject, AdSdk mediation, AdFormat adFormat) {
        if (adObject == null || tagDetails.getKey() == null || tagDetails.getKey().isEmpty()) return null;
        Object value = ReflectiveSearch.findValueByName(tagDetails.getKey(), adObject, tagDetails.getActualMd(mediation, adFormat));
        return value != null ? value.toString() : null;
    }

    public RefPlayerConfigBase getPlayerConfig(MarkupType2 type, PlayerConfigOwner owner) {
        return findPlayerConfig(type, owner);
    }

    /** The player settings for this owner and markup type, or null. */
    public RefPlayerConfigBase findPlayerConfig(MarkupType2 type, PlayerConfigOwner owner) {
        JSONObject player = configJson.optJSONObject("player");
        JSONObject byOwner = player != null && owner != null ? player.optJSONObject(owner.name().toLowerCase(Locale.ROOT)) : null;
        JSONObject byType = byOwner != null && type != null ? byOwner.optJSONObject(type.name().toLowerCase(Locale.ROOT)) : null;
        return byType == null ? null : gson.fromJson(byType.toString(), RefPlayerConfigBase.class);
    }
}
