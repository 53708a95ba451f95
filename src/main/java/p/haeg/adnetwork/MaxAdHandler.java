/*
 * Turns MAX's callbacks into calls on the verifier chosen for each loaded ad, then on the app's
 * listener. On load, the state is reset and a background task builds the ad's response data
 * (creative id, network placement, credentials), requests a verifier for the ad's adapter class
 * and hands it the load. The second argument to submit, given the task's result, posts the app's
 * onAdLoaded to the UI thread. Display, hide and click use the handler field that the task set.
 */
package p.haeg.adnetwork;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * The shared part of the MAX interstitial and banner handlers (MaxInterstitialAdapter, MaxBannerAdapter): the
 * listener the app gives MAX is an AdListener, which finds the winning network's ad on load, hands it to that
 * network's verifier and then tells the app's own listener.
 */
public abstract class MaxAdHandler<T> extends AbstractAdHandler<T> {

    public final MaxAdListener userListener;

    public class AdListener implements MaxAdListener {
        @Override
        public void onAdLoaded(MaxAd ad) {
            resetState();
            TaskExecutor.getInstance().submit(new TaskRunnable(() -> {
                // The ad object may be gone by the time the task runs; in that case no response is
                // built and nothing is verified.
                if (adReference == null || adReference.get() == null) {
                    return;
                }
                AdResponseData response = createAdInfo(adReference.get(), null, null);
                response.setCreativeId(ad.getCreativeId());
                response.setErrorMessage(ad.getNetworkPlacement());
                response.setBundle(MaxAdUtils.INSTANCE.findCredentials(ad));
                requestWithRetry(ad, response, MaxAdUtils.INSTANCE.getAdapterClassName(ad));
                // requestWithRetry is the step that leaves loadResult set. When loadResult is
                // missing, that is reported and no verifier hears this load.
                if (reportMissingLoadResult(loadResult, adFormat)) {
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
            // The display is marked on the reporter even when no verifier handler is set.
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
    }

    public MaxAdHandler(MediationParams params) {
        super(params);
        // The cast fails at construction if the params' listener is not a MaxAdListener. A null
        // listener is kept, and every callback skips it.
        userListener = (MaxAdListener) params.getAdListener();
    }

    @Override
    public void initAd() {
    }

    @Override
    public void showAd() {
    }
}
