/*
 * Wraps a GAM rewarded load: its own RewardedAdLoadCallback is handed out as the ad object, and on
 * load it stores the ad in the wrapper, takes the first adapter that answered without error as
 * source, reports credentials and the bidding win on a background task, then gives the ad to the
 * publisher's callback on the UI thread. Right after that it saves the publisher's
 * FullScreenContentCallback and showAd puts fullScreenListener in its place, which forwards each
 * event to the handler and to the saved callback; destroy restores the saved one. dismissHandled
 * lets the dismiss path run once per load, and a blocking event takes that same path.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class RewardedAdPresenter extends
        AbstractAdHandler<AHGamRewardedAd> {

    /**
     * GAM rewarded adapter config from the registry, fetched again in start and passed to the
     * reward interceptor when the ad shows.
     */
    public RewardedConfig6 rewardedAdapter;
    public List<EventSubscription<?>> pendingCallbacks;
    public FullScreenContentCallback fullScreenCallback;
    /**
     * Reset to false on every load and in destroy; the first dismiss sets it, so later dismisses,
     * from the SDK or a blocking event, return early.
     */
    public final AtomicBoolean dismissHandled = new AtomicBoolean(false);
    public RewardedAdLoadCallback externalLoadCallback;

    public RewardedAdPresenter(MediationParams params) {
        super(params);
        initAdapter();
        initPendingCallbacks();
        // The params' listener must be a RewardedAdLoadCallback; any other type makes this cast,
        // and so the constructor, throw ClassCastException.
        externalLoadCallback = (RewardedAdLoadCallback) params.getAdListener();
        refresh();
    }

    @Override
    public void start() {
        super.start();
        initAdapter();
    }

    @Override
    public void initAd() {
        //no-op
    }

    @Override
    public Object getAdObject() {
        // The caller receives the internal load callback rather than an ad; loading with it routes
        // each result into onAdEvent.
        return loadCallback;
    }

    @Override
    public Object createAdObject() {
        return getAdObject();
    }

    @Override
    public void showAd() {
        // Swaps in fullScreenListener only once a wrapper holds a GAM ad and a handler was taken
        // from the load result; otherwise the ad keeps the publisher's callback.
        if (adReference.get() != null && adReference.get().getGamRewardedAd() != null && handler != null) {
            adReference.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    public final void initAdapter() {
       rewardedAdapter = (RewardedConfig6) AdSdkRegistry.getInstance().getAdObject(AdSdk.GAM, AdFormat.REWARDED);
    }

    public final void initPendingCallbacks() {
        pendingCallbacks = new ArrayList<>();
        // A blocking-on-display event is handled as a dismiss, closing the ad along the same path
        // as a user dismiss.
        pendingCallbacks.add(new EventSubscription<>(AdEventType.ON_AD_BLOCKING_ON_DISPLAY, this::onDismissed));
        // Subscribes only when an event bus exists; otherwise the list is built but not registered
        // here.
        if (eventBus != null) eventBus.subscribeAll(pendingCallbacks);
    }

    public final Unit onDismissed(boolean blocked) {
        try {
            // The dismiss runs on the UI thread; dismissHandled keeps it from running a second
            // time if the SDK also dismisses.
            ClassAvailability.runOnUiThread(() -> fullScreenListener.onAdDismissedFullScreenContent());
        } catch (Exception e) {
            Logger2.log(e);
        }
        return Unit.INSTANCE;
    }

    @Override
    public AdResponseData createAdInfo(AHGamRewardedAd ahGamRewardedAd, String placementId, Object extras) {
        // adUnitId keeps its previous value when the wrapper holds no ad, and the record is then
        // built with a null ad.
        RewardedAd rewardedAd = ahGamRewardedAd.getGamRewardedAd();
        if(rewardedAd != null) {
            adUnitId = rewardedAd.getAdUnitId();
        }
        return new AdResponseData(AdSdk.GAM, rewardedAd, AdFormat.REWARDED, adUnitId);
    }

    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            resetState();
            onAdEvent(rewardedAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            // Failures go straight to the publisher; nothing is stored or reported here.
            if(externalLoadCallback != null) {
                externalLoadCallback.onAdFailedToLoad(error);
            }

        }
    };

    @Override
    public void destroy() {
        // Puts the publisher's callback back on the ad before the fields are cleared, so later
        // events bypass this presenter.
        if (adReference.get() != null && adReference.get().getGamRewardedAd() != null && handler != null) {
            adReference.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        loadCallback = null;
        fullScreenListener = null;
        dismissHandled.set(false);
        super.destroy();
        externalLoadCallback = null;
    }

    @Override
    public void onAdEvent(Object ad){
        // Done before the null check, so the dismiss guard and reporter are reset on every load
        // event.
        dismissHandled.set(false);
        reporter.restart();
        if(ad == null) return;
        RewardedAd rewardedAd = (RewardedAd) ad;
        // Without a wrapper there is nothing to attach; the ad goes straight to the publisher on
        // the UI thread and no reports are sent.
        if(adReference.get() == null) {
            ClassAvailability.runOnUiThread(() -> {
                RewardedAdLoadCallback callback = externalLoadCallback;
                if (callback != null) {
                    callback.onAdLoaded(rewardedAd);
                }
            });
            return;
        }
        adReference.get().setRewardedAd(rewardedAd);
        adReference.get().setRewardedAd(rewardedAd);

        // First adapter that answered without an error
        String source = null;
        try {
            // Example: responses [one with an error, one clean adapter] give the clean one's class
            // name; if none qualifies or the lookup throws, the GAM name is used.
            Iterator<AdapterResponseInfo> iterator = rewardedAd.getResponseInfo().getAdapterResponses().iterator();
            while (iterator.hasNext()) {
                AdapterResponseInfo info = iterator.next();
                if (info.getAdError() == null && !TextUtils.isEmpty(info.getAdapterClassName())) {
                    source = info.getAdapterClassName();
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        }
        if(source == null) {
            source = AdSdk.GAM.getName();
        }
        String finalSource = source;
        // Reporting runs on the executor; the second argument is the completion step, which moves
        // to the UI thread to notify the publisher and install fullScreenListener.
        TaskExecutor.getInstance().submit(
                new TaskRunnable(() -> {
                    // The wrapper may be gone by the time the task runs; then nothing is reported.
                    if (adReference == null || adReference.get() == null) return;
                    AdResponseData responseData = createAdInfo(adReference.get(), null, null);
                    AdTracker2.reportWinningCredentials(rewardedAd.getResponseInfo(), responseData);
                    AdTracker2.reportBiddingWin(rewardedAd, responseData, finalSource);
                    requestWithRetry(adReference.get().getGamRewardedAd(), responseData, finalSource);
                    // Without a load result there is no handler to tell about the load.
                    if (reportMissingLoadResult(loadResult, AdFormat.REWARDED)) return;
                    handler = loadResult.getAdListener();
                    if (handler != null) {
                        handler.onAdLoaded(loadResult.getAdObjectOrCreate());
                    }

                }), unused -> ClassAvailability.runOnUiThread(() -> {
                        RewardedAdLoadCallback callback = externalLoadCallback;
                        if (callback != null) {
                            callback.onAdLoaded(rewardedAd);
                            onAdLoaded2();
                        }
                        // Captured only after the publisher's onAdLoaded ran, so a callback they
                        // set there is the one saved before showAd replaces it.
                        fullScreenCallback = rewardedAd.getFullScreenContentCallback();
                        showAd();
                    }));
    }

    /**
     * Forwards full-screen events to the handler and to the publisher's own callback.
     */
    public FullScreenContentCallback fullScreenListener =
            new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // compareAndSet lets only the first dismiss through, since the SDK callback
                    // and onDismissed can both arrive.
                    if (!dismissHandled.compareAndSet(false, true)) return;
                    super.onAdDismissedFullScreenContent();
                    if (handler != null) {
                        handler.onAdClosed();
                    }
                    // The publisher's dismiss and the detaching of the ad are deferred by the
                    // event bus until the duration-limit event is handled.
                    eventBus.awaitEventsThen(new AdEventType[]{AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION}, () -> {
                        ClassAvailability.runOnUiThread(() -> {
                            if (fullScreenCallback != null) {
                                fullScreenCallback.onAdDismissedFullScreenContent();
                                onAdClosed2();
                            }
                        });
                        // Detaches the listener and the ad after dismiss, so that ad object cannot
                        // fire into this presenter again.
                        if (adReference.get() != null && adReference.get().getGamRewardedAd() != null) {
                            adReference.get().getGamRewardedAd().setFullScreenContentCallback(null);
                        }
                        if (adReference.get() != null) {
                            adReference.get().setRewardedAd(null);
                        }
                        return Unit.INSTANCE;
                    });
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    if(fullScreenCallback != null) {
                        fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
                    }
                    if (adReference.get() != null && adReference.get().getGamRewardedAd() != null) {
                        adReference.get().getGamRewardedAd().setFullScreenContentCallback(null);
                    }
                    if (adReference.get() != null) adReference.get().setRewardedAd(null);
                    // onAdClosed2 runs here even when no publisher callback is saved, unlike the
                    // dismiss path, where it runs only alongside that callback.
                    onAdClosed2();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if(fullScreenCallback != null) {
                        fullScreenCallback.onAdImpression();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Marks the show for the reporter before anyone else is notified.
                    reporter.markShown();
                    if (handler != null && adReference.get() != null) {
                        // The reward interceptor is built at display time, from the handler's
                        // event bus and scope and the adapter config.
                        assignAdController();
                        handler.onAdDisplayed(adReference.get().getGamRewardedAd());
                    }
                    if(fullScreenCallback != null) {
                        fullScreenCallback.onAdShowedFullScreenContent();
                        // Tied to the show event and run only when a publisher callback exists;
                        // onAdImpression below forwards without calling it.
                        onAdImpression2();
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (handler != null) {
                        handler.onAdClicked();
                    }
                    if(fullScreenCallback != null) {
                        fullScreenCallback.onAdClicked();
                    }
                }

                public final void assignAdController() {
                    adController = RewardInterceptorFactory.INSTANCE.create(new MediationRewardInterceptorParams<>(
                            new WeakReference<>(adReference.get().getGamRewardedAd()),
                            handler.getAdNetworkParams().getEventBus(),
                            handler.getAdNetworkParams().getScope(),
                            rewardedAdapter, null));
                }

            };
}
