/*
 * The AdMob interstitial's handler when the host wraps it in an AHAdMobInterstitialAd: the host hands AppHarbr the
 * holder and its InterstitialAdLoadCallback, and loads with the callback this handler gives back. On a load the
 * winning network and its creative are found, the host's callback hears the load, and the full-screen events go
 * to the network's verifier and on to the host's own FullScreenContentCallback.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AHAdMobInterstitialAdapter extends AbstractAdHandler<AHAdMobInterstitialAd> {

    public InterstitialAdLoadCallback externalLoadCallback;
    public FullScreenContentCallback fullScreenCallback;

    public AHAdMobInterstitialAdapter(MediationParams params) {
        super(params);
        externalLoadCallback = (InterstitialAdLoadCallback) params.getAdListener();
        refresh();
    }

    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            onInterstitialLoaded(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            if (externalLoadCallback != null) {
                externalLoadCallback.onAdFailedToLoad(error);
            }
        }
    };

    /** A loaded interstitial: the winner is found on a background thread, then the host's callback hears the load. */
    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
        resetState();
        reporter.restart();
        if (interstitialAd == null) return;
        AHAdMobInterstitialAd holder = adReference.get();
        if (holder == null) {
            notifyLoaded(interstitialAd);
            return;
        }
        holder.setInterstitialAd(interstitialAd);
        adUnitId = interstitialAd.getAdUnitId();
        String adapterName = interstitialAd.getResponseInfo() != null
                ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : null;
        String source = adapterName != null ? adapterName : AdSdk.ADMOB.getName();
        TaskExecutor.getInstance().submit(new TaskRunnable(() -> {
            AdResponseData response = new AdResponseData(AdSdk.ADMOB, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
            AdTracker2.reportWinningCredentials(interstitialAd.getResponseInfo(), response);
            AdTracker2.reportBiddingWin(interstitialAd, response, source);
            requestWithRetry(interstitialAd, response, source);
            if (reportMissingLoadResult(loadResult, AdFormat.INTERSTITIAL)) return;
            handler = loadResult.getAdListener();
            if (handler != null) {
                handler.onAdLoaded(loadResult.getAdObjectOrCreate());
            }
        }), unused -> ClassAvailability.runOnUiThread(() -> {
            // the host's callback first: it may set its own FullScreenContentCallback, which the handler's then wraps
            if (externalLoadCallback != null) externalLoadCallback.onAdLoaded(interstitialAd);
            fullScreenCallback = interstitialAd.getFullScreenContentCallback();
            showAd();
        }));
    }

    private void notifyLoaded(InterstitialAd interstitialAd) {
        ClassAvailability.runOnUiThread(() -> {
            if (externalLoadCallback != null) {
                externalLoadCallback.onAdLoaded(interstitialAd);
            }
        });
    }

    public final FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            reporter.markShown();
            AHAdMobInterstitialAd holder = adReference.get();
            if (handler != null && holder != null) {
                handler.onAdDisplayed(holder.getAdMobInterstitialAd());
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
            release();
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
            release();
        }

        private void release() {
            AHAdMobInterstitialAd holder = adReference.get();
            if (holder != null && holder.getAdMobInterstitialAd() != null) {
                holder.getAdMobInterstitialAd().setFullScreenContentCallback(null);
            }
        }
    };

    @Override
    public void initAd() {
        // no-op: the host loads the ad with the callback from createAdObject
    }

    @Override
    public Object createAdObject() {
        return loadCallback;
    }

    @Override
    public void showAd() {
        AHAdMobInterstitialAd holder = adReference.get();
        if (holder != null && holder.getAdMobInterstitialAd() != null && handler != null) {
            holder.getAdMobInterstitialAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Override
    public void destroy() {
        // The host's own callback goes back on the ad before the handler lets it go
        AHAdMobInterstitialAd holder = adReference.get();
        if (holder != null && holder.getAdMobInterstitialAd() != null && handler != null) {
            holder.getAdMobInterstitialAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        super.destroy();
        externalLoadCallback = null;
    }
}
