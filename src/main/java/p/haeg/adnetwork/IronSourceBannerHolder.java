/*
 * The data of an ironSource banner: its id, the text under the key of its configuration's "tag" rule, searched in
 * the banner view within the rule's depth.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceBannerHolder extends AbstractAdDataExtractor<Object> {
    public IronSourceBannerConfig config;
    public final AdSdk mediation;
    public final AdFormat adFormat;
    public final String placementId;
    public String adId;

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
    }

    @Override
    public Object getData() {
        return adId;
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
    }
}
