/*
 * Gives MAX a banner listener that adds expand and collapse to MaxAdHandler's callbacks. It also
 * builds each banner's response data from the ad view's unit id, which it stores as well.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;

/** Watches a MAX banner (an ad view) through MaxAdHandler's listener, which also passes on expand and collapse. */
public class MaxBannerAdapter extends MaxAdHandler<MaxAdView> {

    public final MaxAdViewAdListener adListener = new BannerListener();

    public class BannerListener extends AdListener implements MaxAdViewAdListener {
        @Override
        public void onAdExpanded(MaxAd ad) {
            // Expand and collapse go only to the app's listener. The cast fails if that listener
            // is a plain MaxAdListener and not a view listener.
            if (userListener != null) ((MaxAdViewAdListener) userListener).onAdExpanded(ad);
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            if (userListener != null) ((MaxAdViewAdListener) userListener).onAdCollapsed(ad);
        }
    }

    public MaxBannerAdapter(MediationParams params) {
        super(params);
        refresh();
    }

    @Override
    public Object createAdObject() {
        return adListener;
    }

    @Override
    public AdResponseData createAdInfo(MaxAdView ad, String adapterName, Object extra) {
        // Storing the unit id on the handler is a side effect of building the response.
        this.adUnitId = ad.getAdUnitId();
        return new AdResponseData(AdSdk.MAX, ad, AdFormat.BANNER, this.adUnitId);
    }
}
