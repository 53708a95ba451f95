/*
 * Wraps an AdMob rewarded ad so that its load and full-screen events pass through internal
 * callbacks before they reach the publisher's own callbacks. The constructor looks up the format
 * handler, subscribes a dismissal listener on the event bus and keeps the publisher's load
 * callback. internalLoadCallback is handed out as the ad object. It stores the loaded ad in
 * adReference, then reports it on a background task and notifies handler. If that task fails, it
 * falls back to the publisher. showAd installs internalFullScreenCallback, which passes each event
 * on to handler and externalFullScreenCallback. The dismissed flag is reset on every load, so a
 * close runs once whether the SDK or a blocking event triggers it.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class AdMobRewardedAdapter2 extends RewardedLoaderBase<AHAdMobRewardedAd> {
    /**
     * The publisher's full-screen callback. It is set only in the load fallback, from the ad's
     * existing callback. While it is null, full-screen events reach only handler.
     */
    public FullScreenContentCallback externalFullScreenCallback;
    public RewardedAdLoadCallback externalLoadCallback;
    public AdMobRewardedAdapter adapter;
    public List<OmSessionTracker<?>> listeners;

    /**
     * Set on the first dismissal and cleared on each load and in destroy. It keeps SDK dismissals
     * and onDismissed from closing the same ad twice.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);

    public AdMobRewardedAdapter2(MediationParams adNetworkParams) {
        super(adNetworkParams);
        initAdapter();
        initListeners();
        // The listener must be a RewardedAdLoadCallback. Any other type throws ClassCastException
        // here.
        this.externalLoadCallback = (RewardedAdLoadCallback) adNetworkParams.getAdListener();
        refresh();
    }

    @Override
    public void initAd() {
    }

    @Override
    public void start() {
        super.start();
        // Looks the format handler up again after super.start(), replacing the instance fetched in
        // the constructor.
        initAdapter();
    }

    @Override
    public Object getAdObject() {
        // The ad object is the internal load callback, not an ad. createAdObject returns this same
        // instance, so load results always pass through it.
        return internalLoadCallback;
    }

    @Override
    public Object createAdObject() {
        return getAdObject();
    }

    @Override
    public void showAd() {
        // The internal callback is installed only when a wrapped ad exists and handler is set.
        // Otherwise the ad keeps whatever callback it already had.
        if (adReference.get() != null && adReference.get().getAdMobRewardedAd() != null && handler != null)
            adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(internalFullScreenCallback);
    }

    public final void initAdapter() {
        adapter = (AdMobRewardedAdapter) AdSdkRegistry.getInstance().getFormatHandler(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    public final void initListeners() {
        listeners = new ArrayList<>();
        // Routes ON_AD_BLOCKING_ON_DISPLAY into onDismissed, so blocking an ad that is on screen
        // uses the normal dismissal path. The subscription happens only if eventBus already exists
        // at construction.
        listeners.add(new OmSessionTracker(AdEventType.ON_AD_BLOCKING_ON_DISPLAY, this::onDismissed));
        if (eventBus != null)
            eventBus.subscribeAll(listeners);
    }

    public RewardedAdLoadCallback internalLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            dismissed.set(false);
            onAdLoadedRefresh();
            // With no wrapper, the ad goes straight to the publisher and none of the reporting
            // below runs.
            if (adReference.get() == null) {
                onAdLoadedInternal(rewardedAd);
                return;
            }
            adReference.get().setRewardedAd(rewardedAd);
            String adapterClassName = null;
            // Takes the first adapter response with no error and a non-empty class name. For
            // example, responses [failed A, ok B, ok C] give B. If none qualifies, the AdMob SDK
            // name is used.
            for (AdapterResponseInfo info : rewardedAd.getResponseInfo().getAdapterResponses()) {
                if (info.getAdError() == null && !TextUtils.isEmpty(info.getAdapterClassName())) {
                    adapterClassName = info.getAdapterClassName();
                    break;
                }
            }

            if (adapterClassName == null)
                adapterClassName = AdSdk.ADMOB.getName();

            String finalAdapterClassName = adapterClassName;
            // The ad is reported and handler notified off the callback thread. adReference is
            // checked again inside, since the wrapper may be cleared before the task runs.
            TaskExecutor.getInstance().execute(new FeatureTask(() -> {
                if (adReference != null && adReference.get() != null) {
                    AdRequest adInfo = createAdInfo(adReference.get(), null, null);
                    AdRequestConfig.reportWinningCredentials(rewardedAd.getResponseInfo(), adInfo);
                    AdRequestConfig.reportBiddingWin(rewardedAd, adInfo, finalAdapterClassName);
                    notifyAdReady(adReference.get().getAdMobRewardedAd(), adInfo, finalAdapterClassName);
                    // When shouldHandleAd returns true, handler is not assigned. showAd then never
                    // installs the internal full-screen callback.
                    if (shouldHandleAd(loadResult, AdFormat.REWARDED)) return;
                    handler = loadResult.getAdListener();
                    if (handler != null) {
                        handler.onAdLoaded(loadResult.getAd());
                    }
                }
            }), error -> ClassAvailability.runOnUiThread(() -> {
                // The task could not run: hand the ad straight to the publisher's callbacks
                onAdLoadedInternal(rewardedAd);
                // Keeps the callback the publisher already set on the ad, so the internal callback
                // can forward to it once showAd replaces it.
                externalFullScreenCallback = rewardedAd.getFullScreenContentCallback();
                showAd();
            }));
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Load failures go only to the publisher. handler is not told.
            if (externalLoadCallback != null) externalLoadCallback.onAdFailedToLoad(loadAdError);
        }
    };

    public FullScreenContentCallback internalFullScreenCallback = new FullScreenContentCallback() {
        public final void createRewardInterceptor() {
            // Holds the wrapped ad weakly and takes listener and callback from handler's params.
            // The only caller checks handler, but adReference.get() is dereferenced unchecked.
            rewardInterceptor = EmptyHolder.instance.create(new MediationRewardInterceptorParams<>(new WeakReference<>(adReference.get().getAdMobRewardedAd()), handler.getParams().getListener(), handler.getParams().getCallback(), adapter, null));
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (handler != null) handler.onAdClicked();
            if (externalFullScreenCallback != null) externalFullScreenCallback.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (externalFullScreenCallback != null) externalFullScreenCallback.onAdImpression();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Dismissal is handled only once per loaded ad
            if (dismissed.get()) return;
            // The flag is set before any work, so a second call from the SDK or from onDismissed
            // returns at the check above.
            dismissed.set(true);
            super.onAdDismissedFullScreenContent();
            if (handler != null) handler.onAdClosed();
            // Further cleanup waits until pending ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION events
            // are cancelled. The publisher callback and dismissAd are then posted, and the ad and
            // its callback are detached from the wrapper.
            eventBus.cancelEvents(new AdEvent[]{AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION}, () -> {
                ClassAvailability.runOnUiThread(() -> {
                    if (externalFullScreenCallback != null) {
                        externalFullScreenCallback.onAdDismissedFullScreenContent();
                        dismissAd();
                    }
                });
                if (adReference.get() != null && adReference.get().getAdMobRewardedAd() != null)
                    adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
                if (adReference.get() != null)
                    adReference.get().setRewardedAd(null);
                return Unit.INSTANCE;
            });
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (externalFullScreenCallback != null)
                externalFullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            // After a failed show, the callback and ad are detached so that a later show cannot
            // reuse this ad.
            if (adReference.get() != null && adReference.get().getAdMobRewardedAd() != null)
                adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            if (adReference.get() != null)
                adReference.get().setRewardedAd(null);
            clearAdOnFail();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            analytics.onAdShown();
            if (handler != null) {
                // The reward interceptor is built before onAdStart, so it exists by the time
                // handler starts the ad.
                createRewardInterceptor();
                handler.onAdStart(adReference.get().getAdMobRewardedAd());
            }
            if (externalFullScreenCallback != null) {
                externalFullScreenCallback.onAdShowedFullScreenContent();
                onAdDismissedFinish();
            }
        }
    };

    public final void onAdLoadedInternal(RewardedAd rewardedAd) {
        if (externalLoadCallback != null) {
            externalLoadCallback.onAdLoaded(rewardedAd);
            onAdImpression();
        }
        if (adReference.get() != null)
            adReference.get().setRewardedAd(rewardedAd);
    }

    public AdRequest createAdInfo(AHAdMobRewardedAd rewardedAd, String adapterClassName, Object parentAd) {
        RewardedAd mobRewardedAd = rewardedAd.getAdMobRewardedAd();
        // adUnitId is updated only when the wrapped ad is present. Otherwise the previous value
        // goes into the request.
        if (mobRewardedAd != null) adUnitId = mobRewardedAd.getAdUnitId();
        return new AdRequest(AdSdk.ADMOB, mobRewardedAd, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public void destroy() {
        // Puts the publisher's callback back on the ad before the fields are nulled, so the ad
        // keeps reporting to the publisher after destroy.
        if (adReference.get() != null && adReference.get().getAdMobRewardedAd() != null && handler != null)
            adReference.get().getAdMobRewardedAd().setFullScreenContentCallback(externalFullScreenCallback);
        externalFullScreenCallback = null;
        internalLoadCallback = null;
        internalFullScreenCallback = null;
        externalLoadCallback = null;
        dismissed.set(false);
        super.destroy();
    }

    public final Unit onDismissed(boolean blocked) {
        try {
            // Runs the normal dismissal, so the dismissed flag dedupes it against the SDK's own
            // close. Any exception is logged and swallowed. It returns Unit because it is used as
            // a Kotlin function target.
            ClassAvailability.runOnUiThread(() -> internalFullScreenCallback.onAdDismissedFullScreenContent());
        } catch (Exception e) {
            Logger2.log(e);
        }
        return Unit.INSTANCE;
    }
}
