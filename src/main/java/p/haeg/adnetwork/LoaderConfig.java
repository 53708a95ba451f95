package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;

import org.json.JSONObject;

/**
 * A Fyber (Inneractive) format's search rules, read by InneractiveAdLoader and the Fyber verifiers: where the ad spot
 * keeps its placement, VAST (plain and escaped), HTML, response map (creative id, advertiser domain, video flag, ad
 * type), full-screen controller and markup WebView. A rule missing from the configuration is an empty one.
 */
public class LoaderConfig extends AdConfigBase {

    public LoaderConfig(JSONObject networkConfig, String key) {
        super(networkConfig, key);
    }

    public RefGenericConfigAdNetworksDetails getPlacementConfig() {
        return rule("placement", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getVideoConfig() {
        return rule("vast", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getVastEscapedConfig() {
        return rule("vast_escaped", RefGenericConfigAdNetworksDetails.class);
    }

    public RefStringConfigAdNetworksDetails getHtmlConfig() {
        return rule("html", RefStringConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getCreativeIdConfig() {
        return rule("cid", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getFallbackConfig() {
        return rule("response", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getAdvertiserDomainConfig() {
        return rule("adomain", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getVideoFlagConfig() {
        return rule("video_flag", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getAdTypeConfig() {
        return rule("ad_type", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getFullscreenConfig() {
        return rule("fullscreen", RefGenericConfigAdNetworksDetails.class);
    }

    public RefGenericConfigAdNetworksDetails getMarkupConfig() {
        return rule("wv", RefGenericConfigAdNetworksDetails.class);
    }

    private <T extends RefGenericConfigAdNetworksDetails> T rule(String name, Class<T> type) {
        JSONObject json = configJson.optJSONObject(name);
        try {
            return json == null ? type.newInstance() : gson.fromJson(json.toString(), type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
