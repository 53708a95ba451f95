/*
 * Builds the configuration for AdObjectType.GAM_INTERSTITIAL_CID from the interstitial section of
 * an ad config. The superclass loads its configs first. Then the tag object becomes tagDetails and
 * the obj object becomes genericConfig through Gson, each defaulting to an empty details object
 * when absent.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class GamInterstitialConfig extends AdConfigBase {

	public RefGenericConfigAdNetworksDetails genericConfig;

	/**
	 * Constructs a new GamInterstitialConfig instance using the provided ad configuration object.
	 * Takes the interstitial section of the JSON data and loads the configurations from it.
	 *
	 * @param adConfigObject The JSON object containing the interstitial ad configuration.
	 */
	public GamInterstitialConfig(JSONObject adConfigObject) {
		super(AdObjectType.GAM_INTERSTITIAL_CID, null, null);
		// configJson is replaced only when interstitial is present; the parse steps below call
		// optJSONObject on it without a check, so it must be non-null by then.
		if (adConfigObject != null && adConfigObject.has("interstitial")) {
			configJson = adConfigObject.optJSONObject("interstitial");
		}
		loadConfigs();
	}

	@Override
	public void loadConfigs() {
		// The superclass configs load first, then tag, then obj; each step fully replaces its
		// field, so calling loadConfigs again rebuilds all three.
		super.loadConfigs();
		parseTagConfig();
		parseGenericConfig();
	}

	/**
	 * Gets the generic ad configuration details.
	 *
	 * @return The RefGenericConfigAdNetworksDetails instance containing generic ad configuration details.
	 */
	public RefGenericConfigAdNetworksDetails getGenericConfig() {
		return genericConfig;
	}

	public final void parseGenericConfig() {
		final JSONObject genericConfigJson = configJson.optJSONObject("obj");
		if (genericConfigJson == null) {
			genericConfig = new RefGenericConfigAdNetworksDetails();
			return;
		}
		genericConfig = gson.fromJson(genericConfigJson.toString(), RefGenericConfigAdNetworksDetails.class);
	}

	public final void parseTagConfig() {
		final JSONObject tagDetailsJson = configJson.optJSONObject("tag");
		if (tagDetailsJson == null) {
			tagDetails = new RefJsonConfigAdNetworksDetails();
			return;
		}
		tagDetails = gson.fromJson(tagDetailsJson.toString(), RefJsonConfigAdNetworksDetails.class);
	}
}
