/*
 * Wraps an app's AdColonyAdViewListener so that banner events reach both this handler and the app.
 * The constructor keeps the app listener and calls refresh, and getAdListener hands out listener4,
 * which forwards each callback to the app listener when one is set. When a request fills, the new
 * ad view is stored in the wrapper, an AdColonyBannerAd handler is built from it and told the ad
 * loaded, and only then is the app told. onClosed notifies that handler before the app.
 */
package p.haeg.adnetwork;

import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyZone;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.adcolony.banner.AdColonyBannerWrapper;

public class AdColonyBannerAdapter extends AbstractAdHandler<AdColonyBannerWrapper> {

    /**
     * Can be null; every callback checks it before forwarding.
     */
    public final AdColonyAdViewListener userListener;

    public AdColonyBannerAdapter(MediationParams loaderParams) {
        super(loaderParams);
        userListener = (AdColonyAdViewListener) loaderParams.getAdListener();
        refresh();
    }

    @Override
    public Object createAdObject() {
        return listener4;
    }

    @Override
    public void initAd() {

    }

    @Override
    public void showAd() {

    }

    @Override
    public AdResponseData createAdInfo(AdColonyBannerWrapper dataSource, String placementId, Object parent) {
        // Reads the container and zone id from the wrapper, so the wrapper must already hold an ad
        // view; the zone id is passed where the placement goes.
        return new AdResponseData(AdSdk.ADCOLONY, dataSource.getContainer(), AdFormat.BANNER, dataSource.getAdColonyAdView().getZoneId());
    }

    /**
     * Declared below the constructor, but field initializers run before the constructor body, so
     * this listener already exists when refresh runs.
     */
    public final AdColonyAdViewListener listener4 = new AdColonyAdViewListener() {
        @Override
        public void onClicked(AdColonyAdView ad) {
            super.onClicked(ad);
            if (userListener != null) {
                userListener.onClicked(ad);
            }
        }

        @Override
        public void onClosed(AdColonyAdView ad) {
            super.onClosed(ad);
            // handler stays null until a request has filled, so a close before that reaches only
            // the app listener.
            if (handler != null) {
                handler.onAdClosed();
            }
            if (userListener != null) {
                userListener.onClosed(ad);
            }
        }

        @Override
        public void onLeftApplication(AdColonyAdView ad) {
            super.onLeftApplication(ad);
            if (userListener != null) {
                userListener.onLeftApplication(ad);
            }
        }

        @Override
        public void onOpened(AdColonyAdView ad) {
            super.onOpened(ad);
            if (userListener != null) {
                userListener.onOpened(ad);
            }
        }

        @Override
        public void onRequestFilled(AdColonyAdView ad) {
            // The new view is stored in the wrapper first, because createAdWrapper and
            // setContainer below read from it.
            adReference.get().setAdColonyAdView(ad);
            resetState();
            AdNetworkParams adapterParams = new AdNetworkParams(
                    reporter,
                    createAdInfo(adReference.get(), null, null),
                    ad,
                    eventBus,
                    listener,
                    null,
                    inAppBidding);
            adapterParams.setContainer(adReference.get().getContainer());
            // Every fill builds a new handler that replaces the earlier one.
            handler = new AdColonyBannerAd(adapterParams);
            if (handler != null) {
                handler.onAdLoaded(ad);
            }
            // The app hears about the fill only after the handler has processed onAdLoaded.
            if (userListener != null) {
                userListener.onRequestFilled(ad);
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            if (userListener != null) {
                userListener.onRequestNotFilled(zone);
            }
        }
    };
}
