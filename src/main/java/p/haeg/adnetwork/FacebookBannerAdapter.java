package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FacebookBannerAdapter extends AbstractAdHandler<AdView> {

    public final AdListener listener2;

    public FacebookBannerAdapter(AdHandlerParams params) {
        super(params);
        this.listener2 = (AdListener) params.getPublisherListener();
        setUpAd();
    }

    @Override
    public void initAd() {
        // Empty Method
    }

    public AdResponseData buildAdInfo(AdView loadedAd, String loadedAdNetworkName, Object loadedAdNetworkSDK) {
        return new AdResponseData(AdSdk.FACEBOOK, loadedAd, AdFormat.BANNER, loadedAd.getPlacementId());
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
            if (ad != null && ad.equals(adReference.get())) {
                resetAdState();

                String loadedAdNetwork = "FacebookBanner";
                Object loadedAd = adReference.get();
                AdResponseData adInfo = buildAdInfo(adReference.get(), null, null);
                AbstractAdAdapter adAdapter = UserStore.INSTANCE.createAdapter(createParams(loadedAd, adInfo, loadedAdNetwork));


                if (checkAdBlocked(adAdapter, AdFormat.BANNER)) {
                    return;
                }

                handler = adAdapter.getHandler();

                if (handler != null) {
                    handler.onAdLoaded(adAdapter.getAdObject());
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
