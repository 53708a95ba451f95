package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

/**
 * Watches a MAX banner (an ad view) (as AppLovinRewardedAdapter does a MAX rewarded ad): the listener the app gives MAX
 * is this one, which finds the winning network's ad on load, hands it to that network's verifier and then tells
 * the app's own listener.
 */
public class MaxBannerAdapter extends AbstractAdHandler<MaxAdView> {

    public final MaxAdViewAdListener userListener;

    public final MaxAdViewAdListener adListener = new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            resetState();
            TaskExecutor.getInstance().submit(new TaskRunnable(() -> {
                if (adReference == null || adReference.get() == null) {
                    return;
                }
                AdResponseData response = createAdInfo(adReference.get(), null, null);
                response.setCreativeId(ad.getCreativeId());
                response.setErrorMessage(ad.getNetworkPlacement());
                response.setBundle(MaxAdUtils.INSTANCE.findCredentials(ad));
                requestWithRetry(ad, response, MaxAdUtils.INSTANCE.getAdapterClassName(ad));
                if (reportMissingLoadResult(loadResult, AdFormat.BANNER)) {
                    return;
                }
                handler = loadResult.getAdListener();
                if (handler != null) {
                    handler.onAdLoaded(loadResult.getAdObjectOrCreate());
                }
            }), result -> ClassAvailability.runOnUiThread(() -> {
                if (userListener != null) userListener.onAdLoaded(ad);
            }));
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            reporter.markShown();
            if (handler != null) handler.onAdDisplayed(adReference.get());
            if (userListener != null) userListener.onAdDisplayed(ad);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            if (handler != null) handler.onAdClosed();
            if (userListener != null) userListener.onAdHidden(ad);
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            if (handler != null) handler.onAdClicked();
            if (userListener != null) userListener.onAdClicked(ad);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (userListener != null) userListener.onAdLoadFailed(adUnitId, error);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            if (userListener != null) userListener.onAdDisplayFailed(ad, error);
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            if (userListener != null) userListener.onAdExpanded(ad);
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            if (userListener != null) userListener.onAdCollapsed(ad);
        }
    };

    public MaxBannerAdapter(MediationParams params) {
        super(params);
        userListener = (MaxAdViewAdListener) params.getAdListener();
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
    public AdResponseData createAdInfo(MaxAdView ad, String adapterName, Object extra) {
        this.adUnitId = ad.getAdUnitId();
        return new AdResponseData(AdSdk.MAX, ad, AdFormat.BANNER, this.adUnitId);
    }
}
