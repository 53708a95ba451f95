/*
 * Stands in for the app's IronSource LevelPlay interstitial listener. Every callback is forwarded
 * to the app's own listener while the ad is verified. When an ad is ready, a
 * MediationWinnerDetector is started. When the ad opens, the winner is validated, and a result is
 * then produced through onMediationResult, either directly or on timeout. onMediationResult looks
 * up the handler for the mediated network and can deliver a display that arrived before the
 * handler was known. The loadPending flag connects the callback thread and the background task.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class IronSourceInterstitialAdapter2 extends AbstractAdHandler<IronsourceInterstitialAd> {

    /**
     * The detector is created in the constructor with a 35-second timeout and calls
     * onMediationResult. destroy cancels it and sets it to null.
     */
    public MediationWinnerDetector timeoutTimer;
    /**
     * This flag is true when a display happened before a handler existed. onMediationResult
     * consumes it by posting the display once, and onAdReady clears it.
     */
    public final AtomicBoolean loadPending = new AtomicBoolean(false);
    public LevelPlayInterstitialListener externalListener;

    public final LevelPlayInterstitialListener levelPlayListener = new LevelPlayInterstitialListener() {

        @Override
        public void onAdReady(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
            loadPending.set(false);
            resetState();

            // When the IronSource configuration is not initialized, the ad is reported as not
            // verified instead of starting the detector.
            if (IronSourceConfig.getInstance().isInitialized()) {
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    // Any earlier detector run is cancelled before it is restarted with the new ad
                    // info.
                    timeoutTimer.start(adInfo, 100L);
                }
            } else {
                notifyLoadFailed();
            }

            if (externalListener != null) {
                externalListener.onAdReady(adInfo);
                // The ready hook runs only when an app listener is present.
                onAdImpression2();
            }
        }

        @Override
        public void onAdLoadFailed(IronSourceError ironSourceError) {
            if (externalListener != null) {
                externalListener.onAdLoadFailed(ironSourceError);
            }
        }

        @Override
        public void onAdOpened(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
            if (reporter != null) reporter.markClosed();

            if (timeoutTimer != null) {
                // For a validated winner, the display goes to the handler immediately, or is
                // marked pending if no handler exists yet. Otherwise the open event itself is
                // treated as the load result.
                if (timeoutTimer.validateWinner(adInfo)) {
                    loadPending.set(true);
                    if (handler != null && loadPending.compareAndSet(true, false)) {
                        notifyHandlerIfPresent();
                    }
                } else {
                    resetState();
                    onAdLoaded(adInfo);
                }
            } else {
                notifyHandlerIfPresent();
            }

            if (externalListener != null) {
                externalListener.onAdOpened(adInfo);
                onAdClosed2();
            }
        }

        @Override
        public void onAdShowSucceeded(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
            if (externalListener != null) {
                externalListener.onAdShowSucceeded(adInfo);
            }
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
            if (externalListener != null) {
                externalListener.onAdShowFailed(ironSourceError, adInfo);
            }
            // The show-failure hook runs even when no app listener is set.
            onAdClicked2();
        }

        @Override
        public void onAdClicked(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
            if (handler != null) handler.onAdClicked();
            if (externalListener != null) {
                externalListener.onAdClicked(adInfo);
            }
        }

        @Override
        public void onAdClosed(com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo adInfo) {
            // The reporter is disposed before the handler hears about the close.
            if (reporter != null) reporter.dispose();
            if (handler != null) handler.onAdClosed();
            if (externalListener != null) {
                externalListener.onAdClosed(adInfo);
                onAdLoaded2();
            }
        }

        // Stops the winner check and processes the ad in the background; the display is
        // marked as pending until the handler is known.
        public final void onAdLoaded(AdInfo adInfo) {
            timeoutTimer.cancel();
            // The flag is set before the background task starts, so the display is delivered once
            // onMediationResult finds a handler.
            loadPending.set(true);
            TaskExecutor.getInstance().execute(new TaskRunnable(() -> {
                onMediationResult(adInfo, false);
                onAdClosed2();
            }));
        }
    };

    private boolean notifyHandlerIfPresent() {
        // The return value tells the caller whether the display was delivered or has to wait.
        if (handler != null) {
            handler.onAdDisplayed(adReference.get());
            return true;
        }
        return false;
    }

    public IronSourceInterstitialAdapter2(MediationParams mediationParams) {
        super(mediationParams);
        // The app's listener must be a LevelPlayInterstitialListener, or the cast throws. A null
        // listener is allowed, and forwarding is then skipped.
        this.externalListener = (LevelPlayInterstitialListener) mediationParams.getAdListener();

        refresh();
        // 35 seconds converts to 35000 ms.
        this.timeoutTimer = new MediationWinnerDetector(scope, this::onMediationResult, TimeUnit.SECONDS.toMillis(35));
    }

    public final void notifyLoadFailed() {
        // Without a reporter, nothing is reported.
        if(reporter == null) return;
        reporter.reportNotVerified(adReference.get(), AdFormat.INTERSTITIAL, AdSdk.NONE, adUnitId, DirectMediationAdNotVerifyReason.ADAPTER_VERSION_MISMATCH, null, listener);
    }

    @Override
    public AdResponseData createAdInfo(IronsourceInterstitialAd result, String searchKey, Object obtainedAdObject) {
        // The placement id is assigned inside the condition. If it is null or empty, the
        // IronSource interstitial ad unit name is used instead.
        if (TextUtils.isEmpty(this.adUnitId = result.getPlacementId())) {
            this.adUnitId = IronSource.AD_UNIT.INTERSTITIAL.toString() ;
        }
        return new AdResponseData(AdSdk.IRONSOURCE, result, AdFormat.INTERSTITIAL,this.adUnitId);
    }

    // Reports the ad as not verified on timeout, otherwise resolves the handler for the displayed ad
    // and delivers a display that arrived before it.
    public final Unit onMediationResult(AdInfo adInfo, boolean timedOut) {
        if (timedOut) {
            notifyLoadFailed();
            return Unit.INSTANCE;
        }
        String adNetwork = adInfo.getAdNetwork();
        // The response is built from the current ad reference, and the instance id and mediated
        // network come from the IronSource ad info.
        AdResponseData adResponseData = createAdInfo(adReference.get(), (String) null, (Object) null);
        adResponseData.setInstanceId(adInfo.getInstanceId());
        adResponseData.setNetworkSdk(AdSdkResolver.INSTANCE.fromNetworkName(adInfo.getAdNetwork()));
        requestWithRetry(IronSourceConfig.getInstance().getSdkObject(), adResponseData, adNetwork);
        // A handler is taken only when the result is not skipped. It is stored even if null, which
        // replaces any earlier handler.
        if (!reportMissingLoadResult(loadResult, AdFormat.INTERSTITIAL)) {
            AdNetworkListener adHandler = loadResult.getAdListener();
            handler = adHandler;
            if (adHandler != null) {
                adHandler.onAdLoaded(loadResult.getAdObjectOrCreate());
                if (loadPending.compareAndSet(true, false)) {
                    // The handler is read again when the posted task runs, so if it has been
                    // cleared in the meantime, the display is dropped.
                    ClassAvailability.runOnUiThread(() -> {
                        AdNetworkListener currentHandler = this.handler;
                        if (currentHandler != null) {
                            currentHandler.onAdDisplayed(adReference.get());
                        }
                    });
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void initAd() {

    }

    @Override
    public void showAd() {

    }

    @Override
    public Object getAdObject() {
        return levelPlayListener;
    }

    @Override
    public Object createAdObject() {
        return getAdObject();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The detector is cancelled before its reference and the app listener are released.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        timeoutTimer = null;
        externalListener = null;
    }
}
