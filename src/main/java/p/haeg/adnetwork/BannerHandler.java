/*
 * Holds a banner config section and, after base initialization, reads its "wv" web view settings
 * into a details object. createAdObject builds one for one network's BANNER format.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public class BannerHandler extends AdConfigBase4 {

    public RefGenericConfigAdNetworksDetails adNetworkDetails;

    public BannerHandler(JSONObject configBase) {
        // Passes the base key "banner" first; InterstitialHandler's base takes its arguments in
        // the opposite order.
        super("banner", configBase);
    }


    // also loads the web view settings from the "wv" section
    @Override public void initialize() {
        super.initialize();
        loadWebViewConfig();
    }


    public RefGenericConfigAdNetworksDetails getAdNetworkDetails() {
        return adNetworkDetails;
    }

    public void loadWebViewConfig() {
        JSONObject wv = configJson.optJSONObject("wv");
        // Without a "wv" section, a default details object is set, so getAdNetworkDetails is
        // non-null after initialize.
        if (wv == null) {
            adNetworkDetails = new RefGenericConfigAdNetworksDetails();
            return;
        }
        adNetworkDetails = gson.fromJson(wv.toString(), RefGenericConfigAdNetworksDetails.class);
    }

}
