/*
 * Parses the "banner" section of a config for GAM banners, adding tag details to what the
 * superclass parses.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;

import org.json.JSONObject;

public class GamBannerConfig extends AdConfigBase {
    public GamBannerConfig(JSONObject config) {
        super(AdObjectType.GAM_BANNER_CID, null, null);
        // configJson is replaced only when a "banner" key exists.
        if (config != null && config.has("banner"))
            configJson = config.optJSONObject("banner");
        parseAll();
    }

    @Override
    public void parseAll() {
        super.parseAll();
        parseTag();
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
