/*
 * Parses the "banner" section of a config for GAM banners, adding tag details to what the
 * superclass parses.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class GamBannerConfig extends AdConfigBase {
    private RefGenericConfigAdNetworksDetails webViewConfig;

    public GamBannerConfig(JSONObject config) {
        super(AdObjectType.GAM_BANNER_CID, null, null);
        // configJson is replaced only when a "banner" key exists.
        if (config != null && config.optJSONObject("banner") != null)
            configJson = config.optJSONObject("banner");
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseTag();
        JSONObject wv = configJson.optJSONObject("wv");
        webViewConfig = wv == null ? null : gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    /** The banner's WebView rule ("wv"), or null when the config has none. */
    public RefGenericConfigAdNetworksDetails getWebViewConfig() {
        return webViewConfig;
    }

    public final void parseTag() {
        JSONObject tag = configJson.optJSONObject("tag");
        if (tag == null) {
            // A missing "tag" object gives empty details instead of null, so tagDetails always
            // holds an object after parsing.
            tagDetails = new RefJsonConfigAdNetworksDetails();
            return;
        }
        tagDetails = gson.fromJson(tag.toString(), RefJsonConfigAdNetworksDetails.class);
    }
}
