/*
 * Wraps the app's LevelPlay rewarded listener in its own listener, which passes callbacks on to
 * the app and drives the internal ad-network handler in between. On onAdAvailable,
 * onInternalAdLoaded starts at once if there is no handler. Otherwise the AdInfo waits in
 * pendingAdInfo until the ON_ALL_FEATURES_DONE event runs it on the task executor.
 * onInternalAdLoaded resolves a load result and installs its listener as handler, which the open,
 * click and close callbacks then notify. destroy drops the listener, both ad infos and the event
 * subscription.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.ironsource.rewarded.IronsourceRewardedAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class RewardedAdLoader extends AbstractAdHandler<IronsourceRewardedAd> {

    /**
     * The app's listener, taken from params; it may be null, and each forwarding call checks for
     * that.
     */
    public LevelPlayRewardedVideoListener rewardedListener;
    /**
     * The most recent available AdInfo; it is read only for the network-mismatch report on open.
     */
    public AdInfo currentAdInfo = null;
    /**
     * An AdInfo that arrived while a handler existed; it waits here until onFeaturesFinished
     * processes it.
     */
    public AdInfo pendingAdInfo = null;


    /**
     * This is the object that getAdObject and createAdObject return.
     */
    public final LevelPlayRewardedVideoListener levelPlayListener = new LevelPlayRewardedVideoListener() {

        public final RewardedConfig7 getRewardedHandler() {
            return (RewardedConfig7) AdSdkRegistry.getInstance().getAdObject(AdSdk.IRONSOURCE, AdFormat.REWARDED);
        }

        // Replaces adController with a reward handler built from weak references to the AdInfo and
        // the app listener, plus the handler's event bus and scope; it needs a non-null handler.
        public final void buildAdResult(AdInfo adInfo) {
            adController = IronSourceRewardHandler.Companion.createRewardHandler(new MediationRewardInterceptorParams<>(
                    new WeakReference<>(adInfo),
                    handler.getAdNetworkParams().getEventBus(),
                    handler.getAdNetworkParams().getScope(),
                    getRewardedHandler(),
                    new WeakReference<>(rewardedListener)
            ));
        }


        @Override
        public void onAdAvailable(AdInfo adInfo) {
            Logger2.debug("onAdAvailable in handler ............................................................................");
            Logger2.debug("Current Ad info -> " + adInfo);
            currentAdInfo = adInfo;
            // With no handler the ad is processed immediately; with one, it is parked for
            // onFeaturesFinished.
            if (handler == null) {
                onInternalAdLoaded(adInfo);
            } else {
                pendingAdInfo = adInfo;
            }
            if (rewardedListener != null) {
                rewardedListener.onAdAvailable(adInfo);
            }
        }

        @Override
        public void onAdUnavailable() {
            if (rewardedListener != null) {
                rewardedListener.onAdUnavailable();
            }
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            // The show is recorded before the handler check, so it is counted even when no handler
            // exists.
            reporter.markShown();
            if (handler != null) {
                AdSdk netSdk = AdSdkResolver.INSTANCE.fromNetworkName(adInfo.getAdNetwork());
                // A network that differs from the handler's SDK is reported, but handling
                // continues normally.
                if (netSdk != handler.getAdSdk()) {
                    ErrorReporter.report(ErrorCategory.AD_NETWORK_MISMATCH,
                            "On Ad Load it was: " + handler.getAdSdk() +
                                    "\nAd Indo inside AdLoaded: " + currentAdInfo +
                                    "\nAd Format: Rewarded Ad" +
                                    "\nAd Info inside AdOpened: " + adInfo);
                }
                buildAdResult(adInfo);
                handler.onAdDisplayed(adReference.get());
            }
            if (rewardedListener != null) {
                rewardedListener.onAdOpened(adInfo);
            }
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            if (rewardedListener != null) {
                rewardedListener.onAdShowFailed(ironSourceError, adInfo);
            }
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            if (handler != null) {
                handler.onAdClicked();
            }
            if (rewardedListener != null) {
                rewardedListener.onAdClicked(placement, adInfo);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            Logger2.debug("onAdClosed ----------------------------------------");
            if (handler != null) {
                handler.onAdClosed();
            }
            // State is reset after the handler sees the close and before the app listener does.
            resetState();
            if (rewardedListener != null) {
                rewardedListener.onAdClosed(adInfo);
            }
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            // The app hears of the reward only when tryLoadAd returns true for this AdInfo.
            if (tryLoadAd(adInfo) && rewardedListener != null) {
                rewardedListener.onAdRewarded(placement, adInfo);
            }
        }
    };


    /**
     * refresh runs before the subscription is made. The subscription is kept in featureCallback so
     * that destroy can unsubscribe the same object.
     */
    public RewardedAdLoader(MediationParams params) {
        super(params);
        rewardedListener = (LevelPlayRewardedVideoListener) params.getAdListener();
        refresh();
        featureCallback = new EventSubscription<>(AdEventType.ON_ALL_FEATURES_DONE, this::onFeaturesFinished);
        eventBus.subscribe(featureCallback);
    }

    public final EventSubscription<?> featureCallback;

    /**
     * The runnable reads and clears pendingAdInfo itself, so if destroy or an earlier run cleared
     * it first, nothing happens. The return value is Unit to fit the Kotlin callback type.
     */
    public final Unit onFeaturesFinished(boolean b) {
        Logger2.debug("onAllFeaturesFinished -> old ad network should be null " + handler);
        if (pendingAdInfo != null) {
            TaskExecutor.getInstance().execute(new TaskRunnable(() -> {
                AdInfo info = pendingAdInfo;
                pendingAdInfo = null;
                if (info != null) {
                    onInternalAdLoaded(info);
                }
            }));
            return Unit.INSTANCE;
        }
        Logger2.warn("Does not starting  onInternalAdLoaded cause new ad is not yet loaded");
        return Unit.INSTANCE;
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
    public AdResponseData createAdInfo(IronsourceRewardedAd ad, String mediationUnitId, Object obj) {
        this.adUnitId = ad.getPlacementId();
        // adUnitId always ends up as the REWARDED_VIDEO unit name, whatever the placement id is.
        this.adUnitId = IronSource.AD_UNIT.REWARDED_VIDEO.toString();
        return new AdResponseData(AdSdk.IRONSOURCE, ad, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void showAd() {

    }

    @Override
    public void destroy() {
        super.destroy();
        rewardedListener = null;
        currentAdInfo = null;
        pendingAdInfo = null;
        if (eventBus != null) {
            eventBus.unsubscribe(featureCallback);
        }
        Logger2.debug("Clearing nextAvailableAdNetworkHandler");
    }

    /**
     * Builds response data for the current ad with the AdInfo's instance id and network, then
     * calls requestWithRetry and reads loadResult. A missing result is reported and handler is
     * left as it was; otherwise the result's listener becomes handler and receives onAdLoaded.
     */
    public final void onInternalAdLoaded(AdInfo adInfo) {
        Logger2.debug("onInternalAdLoaded -> " + handler);
        String responseAdapterClassName = adInfo.getAdNetwork();
        AdResponseData adRequest = createAdInfo(adReference.get(), null, null);
        adRequest.setInstanceId(adInfo.getInstanceId());
        Object sdk = IronSourceConfig.getInstance().getSdkObject();
        // Without the SDK object nothing is requested and handler keeps its previous value.
        if (sdk == null) {
            return;
        }
        adRequest.setNetworkSdk(AdSdkResolver.INSTANCE.fromNetworkName(adInfo.getAdNetwork()));
        requestWithRetry(sdk, adRequest, responseAdapterClassName);
        Logger2.debug("adProvider -> " + loadResult);
        if (reportMissingLoadResult(loadResult, AdFormat.REWARDED)) {
            Logger2.debug("didNotFindAdProvider -> " + loadResult);
            return;
        }
        // The new handler replaces any earlier one; later open, click and close callbacks go to
        // it.
        handler = loadResult.getAdListener();
        if (handler != null) {
            handler.onAdLoaded(loadResult.getAdObjectOrCreate());
            Logger2.debug("adNetworkHandler onAdLoaded was called -> " + handler);
        }
    }

}
