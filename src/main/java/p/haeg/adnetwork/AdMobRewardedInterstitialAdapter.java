/*
 * The handler of a loaded AdMob or Ad Manager rewarded interstitial that the host hands AppHarbr: the winning
 * network and its creative are found on a background thread, and the full-screen events go to the network's
 * verifier and on to the host's own FullScreenContentCallback.
 */
package p.haeg.adnetwork;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

public class AdMobRewardedInterstitialAdapter extends AbstractAdHandler<RewardedInterstitialAd> {

    public FullScreenContentCallback fullScreenCallback;

    public AdMobRewardedInterstitialAdapter(MediationParams params) {
        super(params);
        refresh();
    }

    public final FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            reporter.markShown();
            RewardedInterstitialAd ad = adReference.get();
            if (handler != null && ad != null) {
                handler.onAdDisplayed(ad);
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
            }
        }

        @Override
        public void onAdImpression() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdClicked() {
            if (handler != null) {
                handler.onAdClicked();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            reporter.markClosed();
            if (handler != null) {
                handler.onAdClosed();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
            }
        }
    };

    /** The ad is loaded: its winner is looked up, then the handler's callback goes on the ad. */
    @Override
    public void initAd() {
        RewardedInterstitialAd ad = adReference.get();
        if (ad == null) return;
        resetState();
        reporter.restart();
        adUnitId = ad.getAdUnitId();
        fullScreenCallback = ad.getFullScreenContentCallback();
        String adapterName = ad.getResponseInfo() != null ? ad.getResponseInfo().getMediationAdapterClassName() : null;
        String source = adapterName != null ? adapterName : mediation.getName();
        TaskExecutor.getInstance().submit(new TaskRunnable(() -> {
            AdResponseData response = createAdInfo(ad, source, null);
            AdTracker2.reportWinningCredentials(ad.getResponseInfo(), response);
            requestWithRetry(ad, response, source);
            if (reportMissingLoadResult(loadResult, adFormat)) return;
            handler = loadResult.getAdListener();
            if (handler != null) {
                handler.onAdLoaded(loadResult.getAdObjectOrCreate());
            }
        }), unused -> showAd());
    }

    @Override
    public Object createAdObject() {
        return fullScreenListener;
    }

    @Override
    public void showAd() {
        RewardedInterstitialAd ad = adReference.get();
        if (ad != null && handler != null) {
            ad.setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Override
    public void destroy() {
        // The host's own callback goes back on the ad before the handler lets it go
        RewardedInterstitialAd ad = adReference.get();
        if (ad != null && handler != null) {
            ad.setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        super.destroy();
    }
}
