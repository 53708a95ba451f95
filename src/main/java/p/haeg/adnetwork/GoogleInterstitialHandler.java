/*
 * A Google interstitial's handler (AdMob's: AHAdMobInterstitialAdapter; Ad Manager's: GamAdShower): the host hands
 * AppHarbr its holder and its load callback, and loads with the callback the subclass gives back. On a load the
 * winning network and its creative are found, the host's callback hears the load, and the full-screen events go
 * to the network's verifier and on to the host's own FullScreenContentCallback (GoogleFullScreenHandler).
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class GoogleInterstitialHandler<H, A extends InterstitialAd> extends GoogleFullScreenHandler<H> {

    public AdLoadCallback<A> externalLoadCallback;
    private final AdSdk sdk;

    @SuppressWarnings("unchecked")
    protected GoogleInterstitialHandler(MediationParams params, AdSdk sdk) {
        super(params);
        this.sdk = sdk;
        externalLoadCallback = (AdLoadCallback<A>) params.getAdListener();
        refresh();
    }

    /** The loaded ad that the host's holder keeps. */
    protected abstract A adOf(H holder);

    protected abstract void keep(H holder, A interstitialAd);

    /** The subclass's load callback heard a failure: the host's callback hears it. */
    protected void notifyFailedToLoad(LoadAdError error) {
        if (externalLoadCallback != null) {
            externalLoadCallback.onAdFailedToLoad(error);
        }
    }

    /** A loaded interstitial: the winner is found on a background thread, then the host's callback hears the load. */
    public void show(A interstitialAd) {
        resetState();
        reporter.restart();
        if (interstitialAd == null) return;
        H holder = adReference.get();
        if (holder == null) {
            notifyLoaded(interstitialAd);
            return;
        }
        keep(holder, interstitialAd);
        adUnitId = interstitialAd.getAdUnitId();
        String adapterName = interstitialAd.getResponseInfo() != null
                ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : null;
        String source = adapterName != null ? adapterName : sdk.getName();
        TaskExecutor.getInstance().submit(new TaskRunnable(() -> {
            AdResponseData response = new AdResponseData(sdk, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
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

    private void notifyLoaded(A interstitialAd) {
        ClassAvailability.runOnUiThread(() -> {
            if (externalLoadCallback != null) {
                externalLoadCallback.onAdLoaded(interstitialAd);
            }
        });
    }

    @Override
    protected A loadedAd() {
        H holder = adReference.get();
        return holder != null ? adOf(holder) : null;
    }

    @Override
    protected void setCallback(FullScreenContentCallback callback) {
        A ad = loadedAd();
        if (ad != null) {
            ad.setFullScreenContentCallback(callback);
        }
    }

    @Override
    public void initAd() {
        // no-op: the host loads the ad with the callback from createAdObject
    }

    @Override
    public void destroy() {
        super.destroy();
        externalLoadCallback = null;
    }
}
