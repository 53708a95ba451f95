package p.haeg.adnetwork;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitialAdapter2 extends AbstractAdHandler<InterstitialAd> {

    public InterstitialAdLoadCallback loadCallback;
    public FullScreenContentCallback fullScreenCallback;


    AdMobInterstitialAdapter2(AdHandlerParams params) {
        super(params);
        loadCallback = (InterstitialAdLoadCallback) params.getPublisherListener();
        setUpAd();
    }

    public final InterstitialAdLoadCallback adLoadCallbackImpl =
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);

                    ClassAvailability.runSafely(() -> {

                        resetAdState();

                        String mediationField;
                        if (interstitialAd != null) {
                            mediationField = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                        } else {
                            mediationField = AdSdk.ADMOB.getName();
                        }

                        AdResponseData adRelatedToAllAdTypes =
                                buildAdInfo(adReference.get(), null, null);

                        AdTracker2.trackResponseInfo(interstitialAd.getResponseInfo(), adRelatedToAllAdTypes);

                        AdTracker2.trackAd(interstitialAd, adRelatedToAllAdTypes, mediationField);

                        adapter = UserStore.INSTANCE.createAdapter(createParams(adReference.get(), adRelatedToAllAdTypes, mediationField));

                        if (checkAdBlocked(adapter, AdFormat.INTERSTITIAL)) {
                            return;
                        }

                        handler = adapter.getHandler();

                        if (handler != null) {
                            handler.onAdLoaded(adReference.get());
                        } else {
                            eventReporter.reportAdNotVerified(adReference.get(), AdFormat.INTERSTITIAL, AdSdk.NONE, adUnitId,
                                    DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, null, ahListener);
                        }

                        if (loadCallback != null) {
                            loadCallback.onAdLoaded(interstitialAd);
                            onLoadedReported();
                        }

                        fullScreenCallback = interstitialAd.getFullScreenContentCallback();

                        showAd();
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (loadCallback != null) {
                        loadCallback.onAdFailedToLoad(loadAdError);
                    }
                }
            };

    public final FullScreenContentCallback fullScreenListener =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    resetAdState();

                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdDismissedFullScreenContent();

                        onDismissedReported();
                    }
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

                    eventReporter.onAdShown();

                    if (handler != null && adReference.get() != null) {
                        handler.onAdDisplayed(adReference.get());
                    }
                    if (fullScreenCallback != null) {
                        fullScreenCallback.onAdShowedFullScreenContent();

                        onShownReported();
                    }
                }
            };

    @Override
    public void initAd() {

    }

    @Override
    public Object createAdObject() {
        return adLoadCallbackImpl;
    }

    @Override
    public void showAd() {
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
        fullScreenCallback = null;
        super.destroy();
        loadCallback = null;
    }

    public AdResponseData buildAdInfo(InterstitialAd loadedAd, String loadedAdNetworkName, Object loadedAdNetworkSDK) {
        return new AdResponseData(AdSdk.ADMOB, loadedAd, AdFormat.INTERSTITIAL, loadedAd.getAdUnitId());
    }
}
