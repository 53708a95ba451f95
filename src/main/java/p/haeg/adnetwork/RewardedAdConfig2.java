/*
 * Reads the "rewarded" config section and its two optional subsections, "max_adview" and "wv",
 * into details objects with Gson. Both are parsed after base initialization and are only set once
 * initialize has run.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class RewardedAdConfig2 extends AdConfigBase4 {

    public RefGenericConfigAdNetworksDetails maxAdViewDetails;
    public RefGenericConfigAdNetworksDetails webViewDetails;

    public RewardedAdConfig2(JSONObject json) {
        super("rewarded", json);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Runs after base initialization, since both parsers read configJson and gson from the
        // base class.
        parseMaxAdView();
        parseWebView();
    }

    public RefGenericConfigAdNetworksDetails getMaxAdViewDetails() {
        return maxAdViewDetails;
    }

    public RefGenericConfigAdNetworksDetails getWebViewDetails() {
        return webViewDetails;
    }

    public final void parseMaxAdView() {
        JSONObject object = configJson.optJSONObject("max_adview");
        // A missing or non-object entry gives an empty details object, so the getter returns
        // non-null after initialize.
        if (object == null) {
            maxAdViewDetails = new RefGenericConfigAdNetworksDetails();
            return;
        }
        maxAdViewDetails = gson.fromJson(object.toString(), RefGenericConfigAdNetworksDetails.class);
    }

    public final void parseWebView() {
        JSONObject object = configJson.optJSONObject("wv");
        // Same fallback as max_adview: no "wv" object gives empty details rather than null.
        if (object == null) {
            webViewDetails = new RefGenericConfigAdNetworksDetails();
            return;
        }
        webViewDetails = gson.fromJson(object.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
