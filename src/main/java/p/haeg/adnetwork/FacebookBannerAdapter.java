/*
 * Sits between the Facebook Audience Network banner and the publisher's AdListener, relaying
 * click, error, load and impression events. When the tracked ad loads, it builds the ad info,
 * creates an adapter through AdNetworkFactory2 and hands the ad to that adapter's listener before
 * telling the publisher. createAdObject returns the wrapping listener; initAd and showAd do
 * nothing for banners.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FacebookBannerAdapter extends AbstractAdHandler<AdView> {

    /**
     * The publisher's listener from the params; when null, events get only the internal handling
     * and are not relayed.
     */
    public final AdListener listener2;

    public FacebookBannerAdapter(MediationParams params) {
        super(params);
        this.listener2 = (AdListener) params.getAdListener();
        refresh();
    }

    @Override
    public void initAd() {
        // Empty Method
    }

    @Override
    public AdResponseData createAdInfo(AdView loadedAd, String loadedAdNetworkName, Object loadedAdNetworkSDK) {
        AdResponseData adInfo = new AdResponseData(AdSdk.FACEBOOK, loadedAd, AdFormat.BANNER, loadedAd.getPlacementId());
        adInfo.setNetworkSdk(AdSdk.FACEBOOK);
        return adInfo;
    }

    @Override
    public Object createAdObject() {
        return adListener;
    }

    @Override
    public void showAd() {
        // Empty Method
    }

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked(Ad ad) {
            if (listener2 != null) {
                listener2.onAdClicked(ad);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            if (listener2 != null) {
                listener2.onError(ad, adError);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Only the banner held in adReference is processed; a null ad or a load event for any
            // other ad is ignored entirely, including the publisher relay.
            if (ad != null && ad.equals(adReference.get())) {
                resetState();

                String loadedAdNetwork = "FacebookBanner";
                Object loadedAd = adReference.get();
                AdResponseData adInfo = createAdInfo(adReference.get(), null, null);
                AbstractAdAdapter adAdapter = AdNetworkFactory2.create(createRequest(loadedAd, adInfo, loadedAdNetwork));


                // loadResult is set even when adAdapter is null.
                loadResult = adAdapter;
                // On a missing adapter this returns before the publisher's onAdLoaded, so the
                // publisher is not told of this load.
                if (reportMissingLoadResult(adAdapter, AdFormat.BANNER)) {
                    return;
                }

                handler = adAdapter.getAdListener();

                if (handler != null) {
                    // The handler receives the adapter's ad object, not the raw Facebook ad.
                    handler.onAdLoaded(adAdapter.getAdObjectOrCreate());
                }

                if (listener2 != null) {
                    listener2.onAdLoaded(ad);
                }
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            if (listener2 != null) {
                listener2.onLoggingImpression(ad);
            }
        }
    };
}
