/*
 * The constructor takes the app's banner listener from the mediation params and calls refresh.
 * createAdObject hands out adListener, which the banner is given in the app listener's place.
 * Every callback forwards to the app's listener last, after the SDK's own work, and only load and
 * click touch the SDK's handler. On load, the placement id becomes the ad unit id and the banner
 * goes to verification. Unless reportMissingLoadResult returns true, the load result's listener
 * then hears onAdLoaded.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

/**
 * Watches a Unity Ads banner: the listener the app gives the banner is this one, which hands the loaded banner to
 * Unity's verifier and then tells the app's own listener.
 */
public class UnityBannerAdapter extends AbstractAdHandler<BannerView> {

    public final BannerView.IListener userListener;

    public final BannerView.IListener adListener = new BannerView.IListener() {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            resetState();
            AdResponseData response = createAdInfo(bannerAdView, null, null);
            response.setNetworkSdk(AdSdk.UNITY);
            requestWithRetry(bannerAdView, response, AdSdk.UNITY.getName());
            // The handler is set only here, so a click before such a load reaches only the app's
            // listener.
            if (!reportMissingLoadResult(loadResult, AdFormat.BANNER)) {
                handler = loadResult.getAdListener();
                if (handler != null) {
                    handler.onAdLoaded(loadResult.getAdObjectOrCreate());
                }
            }
            if (userListener != null) userListener.onBannerLoaded(bannerAdView);
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
            if (handler != null) handler.onAdClicked();
            if (userListener != null) userListener.onBannerClick(bannerAdView);
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            if (userListener != null) userListener.onBannerFailedToLoad(bannerAdView, errorInfo);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            if (userListener != null) userListener.onBannerLeftApplication(bannerView);
        }
    };

    public UnityBannerAdapter(MediationParams params) {
        super(params);
        // The cast throws when the params carry another listener type. A null listener makes every
        // callback forward nothing.
        userListener = (BannerView.IListener) params.getAdListener();
        refresh();
    }

    @Override
    public void initAd() {
    }

    @Override
    public void showAd() {
    }

    @Override
    public Object createAdObject() {
        return adListener;
    }

    @Override
    public AdResponseData createAdInfo(BannerView ad, String adapterName, Object extra) {
        this.adUnitId = ad.getPlacementId();
        return new AdResponseData(AdSdk.UNITY, ad, AdFormat.BANNER, this.adUnitId);
    }
}
