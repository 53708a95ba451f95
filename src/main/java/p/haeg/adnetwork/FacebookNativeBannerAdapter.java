/*
 * Wraps a Facebook native banner ad for the mediation layer. initAd creates the handler and the
 * ad-data object, and createAdInfo and release then work through that adapter. getAdView always
 * returns null, so no view is exposed.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;

import org.json.JSONObject;

public class FacebookNativeBannerAdapter extends BaseMediationAdapter<NativeBannerAd> {

    public FacebookNativeBannerAdapter(MediationParams mediationParams) {
        super(mediationParams, null);
    }

    @Override
    public AdMarkup createMarkup(NativeBannerAd ad, JSONObject src) {
        // Pairs the ad's placement id with the content held by the adapter built in initAd.
        return new AdMarkup(ad.getPlacementId(), getAdapter().getAdSdk());
    }

    @Override
    public void destroy() {
        if (getAdapter() != null) {
            getAdapter().destroy();
        }
        super.destroy();
    }

    @Override
    public void onNativeAdLoaded(NativeBannerAd ad) {
        setExtractor(new FacebookNativeJsonMapper());
        setAdapter(new FacebookNativeAd(new AdResponseData(AdSdk.FACEBOOK, ad, AdFormat.NATIVE, ad.getPlacementId())));
    }

    @Override
    public Object getNativeAdView() {
        return null;
    }
}
