/*
 * Wraps AdMob interstitial loading so the SDK sees each loaded ad before the publisher does.
 * createAdObject hands out adLoadCallbackImpl in place of the publisher's load callback taken from
 * the params. On load, reporting runs as an executor task, then the publisher is told on the UI
 * thread and the ad's full-screen callback is swapped for fullScreenListener. That listener
 * reports display events and relays each one to the publisher's original callback, which destroy
 * puts back on the ad. adReference, handler and loadResult are state held by the base class.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;

public class AdMobInterstitialAdapter2 extends AbstractAdHandler<InterstitialAd> {

    /**
     * Publisher's load callback, cast from the params listener; cleared in destroy, after which
     * load results are no longer forwarded.
     */
    public InterstitialAdLoadCallback loadCallback;
    /**
     * Publisher's full-screen callback, captured from the ad after load so fullScreenListener can
     * relay to it and destroy can restore it.
     */
    public FullScreenContentCallback fullScreenCallback;


    AdMobInterstitialAdapter2(MediationParams params) {
        super(params);
        loadCallback = (InterstitialAdLoadCallback) params.getAdListener();
        refresh();
    }

    public final InterstitialAdLoadCallback adLoadCallbackImpl =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);

                    // Reporting runs as an executor task; only the publisher-facing calls and the
                    // callback swap are posted back to the UI thread at the end.
                    TaskExecutor.getInstance().execute(new TaskRunnable(() -> {

                        resetState();

                        // Held weakly so this adapter alone does not keep the ad alive.
                        adReference = new WeakReference<>(interstitialAd);

                        String mediationField;
                        // The adapter class name from the response info identifies the mediated
                        // network that served the ad; the AdMob name is the fallback.
                        if (interstitialAd != null) {
                            mediationField = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                        } else {
                            mediationField = AdSdk.ADMOB.getName();
                        }

                        AdResponseData adRelatedToAllAdTypes =
                                createAdInfo(adReference.get(), null, null);

                        AdTracker2.reportWinningCredentials(interstitialAd.getResponseInfo(), adRelatedToAllAdTypes);

                        AdTracker2.reportBiddingWin(interstitialAd, adRelatedToAllAdTypes, mediationField);

                        requestWithRetry(adReference.get(), adRelatedToAllAdTypes, mediationField);

                        // When this returns true the task ends here, before the publisher's
                        // onAdLoaded is called.
                        if (reportMissingLoadResult(loadResult, AdFormat.INTERSTITIAL)) {
                            return;
                        }

                        handler = loadResult.getAdListener();

                        // Without a handler the ad still reaches the publisher below, but it is
                        // reported as not verified, with the network marked unsupported.
                        if (handler != null) {
                            handler.onAdLoaded(adReference.get());
                        } else {
                            reporter.reportNotVerified(adReference.get(), AdFormat.INTERSTITIAL, AdSdk.NONE, adUnitId,
                                    DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, null, listener);
                        }

                        ClassAvailability.runOnUiThread(() -> {
                            // onAdLoaded2 runs only when a publisher load callback exists.
                            if (loadCallback != null) {
                                loadCallback.onAdLoaded(interstitialAd);
                                onAdLoaded2();
                            }

                            // Read after the publisher's onAdLoaded, so a callback the publisher
                            // sets inside that method is the one captured and relayed.
                            fullScreenCallback = interstitialAd.getFullScreenContentCallback();

                            // showAd installs fullScreenListener only when a handler was found, so
                            // unverified ads keep the publisher's own callback.
                            showAd();
                        });
                    }));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Failures are only forwarded; no adapter state changes.
                    if (loadCallback != null) {
                        loadCallback.onAdFailedToLoad(loadAdError);
                    }
                }
            };

    /**
     * Installed on the ad in place of the publisher's callback; each event is relayed to
     * fullScreenCallback when one was captured.
     */
    public final FullScreenContentCallback fullScreenListener =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    resetState();

                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdDismissedFullScreenContent();

                        onAdClosed2();
                    }
                    // Detaches this listener once the ad is dismissed, so no further events reach
                    // it.
                    if (adReference != null && adReference.get() != null) {
                        adReference.get().setFullScreenContentCallback(null);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
                    }
                    if (adReference != null && adReference.get() != null) {
                        adReference.get().setFullScreenContentCallback(null);
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdImpression();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    reporter.markShown();

                    // The handler learns of the display before the publisher's callback runs.
                    if (handler != null && adReference.get() != null) {
                        handler.onAdDisplayed(adReference.get());
                    }
                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdShowedFullScreenContent();

                        // onAdImpression2 is driven by the show event, not by onAdImpression
                        // above, and only when a publisher callback exists.
                        onAdImpression2();
                    }
                }
            };

    @Override
    public void initAd() {

    }

    @Override
    public Object createAdObject() {
        // The returned object is the load callback wrapper, not an ad.
        return adLoadCallbackImpl;
    }

    @Override
    public void showAd() {
        // Needs a live ad and a handler; otherwise the ad keeps whatever callback it already has.
        if (adReference != null && adReference.get() != null && handler != null) {
            adReference.get().setFullScreenContentCallback(fullScreenListener);
        }
    }

    @Override
    public void destroy() {
        // Give the publisher's own callback back to the ad before releasing it
        if (adReference != null && adReference.get() != null && handler != null) {
            adReference.get().setFullScreenContentCallback(fullScreenCallback);
        }
        // The base destroy runs between clearing the two publisher callbacks, and loadCallback is
        // cleared last, so load results stop being forwarded.
        fullScreenCallback = null;
        super.destroy();
        loadCallback = null;
    }

    @Override
    public AdResponseData createAdInfo(InterstitialAd loadedAd, String loadedAdNetworkName, Object loadedAdNetworkSDK) {
        // loadedAd must be non-null, since its ad unit id is read directly.
        return new AdResponseData(AdSdk.ADMOB, loadedAd, AdFormat.INTERSTITIAL, loadedAd.getAdUnitId());
    }
}
