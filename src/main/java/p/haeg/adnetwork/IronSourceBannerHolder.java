/*
 * The data of an ironSource banner: its id, the text under the key of its configuration's "tag" rule, and the JSON of
 * the ad it shows, found by the rule's keys; both searched in the banner view within the rule's depth.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class IronSourceBannerHolder extends AbstractAdDataExtractor<Object> {
    public IronSourceBannerConfig config;
    public final AdSdk mediation;
    public final AdFormat adFormat;
    public final String placementId;
    public String adId;
    public JSONObject adJson;

    public IronSourceBannerHolder(IronSourceBannerConfig config, AdSdk mediation, AdFormat adFormat, String placementId) {
        this.config = config;
        this.mediation = mediation;
        this.adFormat = adFormat;
        this.placementId = placementId;
    }

    @Override
    public void fetchData(WeakReference<Object> adView) {
        if (adId == null && config != null) {
            adId = config.findAdContent(adView.get(), mediation, adFormat);
        }
        if (adJson == null && config != null) {
            adJson = JsonFieldSearcher.findJson(AdObjectType.UNCACHEABLE, adView.get(), config.tagDetails.getMe(), config.tagDetails.getKeys(), config.tagDetails.getActualMd(mediation, adFormat));
        }
    }

    @Override
    public Object getData() {
        return adJson;
    }

    @Override
    public String getDataSource() {
        return adId != null ? adId : placementId;
    }

    @Override
    public void prepare() {
        config = (IronSourceBannerConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.IRONSOURCE, AdFormat.BANNER);
    }

    @Override
    public void release() {
        adId = null;
        adJson = null;
    }
}
