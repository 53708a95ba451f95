package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class AppLovinRewardedAdapter extends AbstractAdHandler<MaxRewardedAd> {

    public final AtomicBoolean hiddenReported = new AtomicBoolean(false);
    public final AtomicBoolean displayed = new AtomicBoolean(false);
    public WeakReference<MaxAd> lastAdRef = null;
    public final MaxRewardedAdListener adListener;

    public final MaxRewardedAdListener userListener;

    public RewardedAdConfig4 appLovinAd;

    public AppLovinRewardedAdapter(MediationParams params) {
        super(params);
        loadAppLovinAd();
        adListener = new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                resetState();
                lastAdRef = new WeakReference<>(ad);
                TaskExecutor.getInstance().execute(
                        new TaskRunnable(
                                () -> {
                                    if (adReference != null && adReference.get() != null) {
                                        AppLovinRewardedAdapter adapter = AppLovinRewardedAdapter.this;
                                        AdResponseData safeLoaderParams = adapter.createAdHolder(adapter.adReference.get(), null, null);
                                        safeLoaderParams.setCreativeId(ad.getCreativeId());
                                        safeLoaderParams.setNetworkPlacement(ad.getNetworkPlacement());
                                        safeLoaderParams.setCredentials(MaxAdUtils.INSTANCE.findCredentials(ad));
                                        String adapterClassName;
                                        if (inAppBidding != null) {
                                            String adapterClass;
                                            if (safeLoaderParams.getBundle() != null) {
                                                adapterClass = safeLoaderParams.getBundle().getString("adapter_class");
                                            } else {
                                                adapterClass = "";
                                            }
                                            if (adapterClass == null) {
                                                adapterClassName = MaxAdUtils.INSTANCE.getAdapterClassName(ad);
                                            } else {
                                                adapterClassName = adapterClass;
                                            }
                                        } else {
                                            adapterClassName = MaxAdUtils.INSTANCE.getAdapterClassName(ad);
                                        }
                                        AppLovinRewardedAdapter.this.requestWithRetry(ad, safeLoaderParams, adapterClassName);
                                        boolean adError = AppLovinRewardedAdapter.this.reportMissingLoadResult(
                                                AppLovinRewardedAdapter.this.loadResult,
                                                AdFormat.REWARDED);

                                        if (adError) {
                                            return;
                                        }
                                        AppLovinRewardedAdapter.this.handler = AppLovinRewardedAdapter.this.loadResult.getHandler();
                                        if (AppLovinRewardedAdapter.this.handler != null) {
                                            AppLovinRewardedAdapter.this.handler.onAdLoaded(AppLovinRewardedAdapter.this.loadResult.getLoadedAd());
                                        }
                                    }
                                }
                        ),
                        adResponse -> ClassAvailability.runOnUiThread(
                                () -> {
                                    if (userListener != null) {
                                        userListener.onAdLoaded(ad);
                                        AppLovinRewardedAdapter.this.onAdImpression2();
                                    }
                                }
                        )
                );
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                if (userListener != null)
                    userListener.onAdLoadFailed(adUnitId, error);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (userListener != null)
                    userListener.onAdDisplayFailed(ad, error);
                AppLovinRewardedAdapter.this.onAdClicked2();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                displayed.set(true);
                reporter.markDisplayed();
                if (handler != null) {
                    attachController(ad);
                    handler.onAdDisplayed(adReference.get());
                }
                if (userListener != null) {
                    userListener.onAdDisplayed(ad);
                    AppLovinRewardedAdapter.this.onAdClosed2();
                }
            }

            public final void attachController(MaxAd ad) {
                adController = MaxRewardAdapter.Companion.create(new MediationRewardInterceptorParams<>(
                        new WeakReference<>(ad), handler.getAdParams().getEventTriggers(), handler.getAdParams().getEventBus(), appLovinAd,
                        new WeakReference<>(userListener)));
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (!displayed.get()) return;
                if (hiddenReported.get()) return;
                hiddenReported.set(true);
                if (handler != null) {
                    handler.onAdClosed();
                    handler.dispose();
                }
                ClassAvailability.runOnUiThreadDelayed(() -> {
                    if (userListener != null) {
                        userListener.onAdHidden(ad);
                        AppLovinRewardedAdapter.this.onAdLoaded2();
                    }
                }, getDismissDelayMillis());
            }

            public final long getDismissDelayMillis() {
                if (AppLovinRewardedAdapter.this.isAnyBlocked()) {
                    return TimeUnit.SECONDS.toMillis(1);
                }
                return 0;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < 200) {
                    return;
                } else
                    lastClickTime = now;

                if (handler != null) {
                    handler.onAdClicked();
                }
                if (userListener != null)
                    userListener.onAdClicked(ad);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (tryLoadAd(ad)) {
                    if (userListener != null)
                        userListener.onUserRewarded(ad, reward);
                }
            }
        };
        userListener = (MaxRewardedAdListener) params.getAdListener();
        refresh();
        lastClickTime = System.currentTimeMillis();
    }

    public long lastClickTime;

    @Override
    public void start() {
        super.start();
        loadAppLovinAd();
    }

    @Override
    public void initAd() {
    }

    @Override
    public Object createAdObject() {
        return adListener;
    }

    @Override
    public void showAd() {
    }

    public final Unit onAdForceClosed(Object eventParams) {
        MaxAdUtils.INSTANCE.injectAdImpl(adReference.get(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void resetState() {
        super.resetState();
        hiddenReported.set(false);
        displayed.set(false);
        if (lastAdRef != null)
            lastAdRef.clear();
        lastAdRef = null;
    }

    @Override
    public void subscribeToEvents() {
        subscriptions.add(
                new EventSubscription(
                        AdEventType.BEFORE_AD_FORCE_CLOSED,
                        this::onAdForceClosed));
        super.subscribeToEvents();
    }

    public final void notifyHidden() {
        if (displayed.get() && lastAdRef != null && lastAdRef.get() != null) {
            adListener.onAdHidden(lastAdRef.get());
        }
    }

    @Override
    public AdResponseData createAdHolder(
            MaxRewardedAd ad,
            String adUnitId,
            Object networkPlacement) {
        adUnitId = ad.getAdUnitId();
        this.adUnitId = adUnitId;
        return new AdResponseData(
                AdSdk.MAX,
                ad,
                AdFormat.REWARDED,
                adUnitId);
    }

    @Override
    public Unit onAdBlocked(AdBlockReason[] reasons) {
        super.onAdBlocked(reasons);
        if (ClassAvailability.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            MaxRewardedAdapterListener adapterListener = ReflectiveSearch.findInstanceCached(AdObjectType.APPLOVIN_REWARDED_ADAPTER_LISTENER, MaxRewardedAdapterListener.class, adReference.get(), 4);
            if (adapterListener != null) {
                adapterListener.onRewardedAdHidden();
            }
            notifyHidden();
        }
        return Unit.INSTANCE;
    }

    public final void loadAppLovinAd() {
        appLovinAd = (RewardedAdConfig4) AdSdkRegistry.getInstance().getAdObject(
                AdSdk.APPLOVIN,
                AdFormat.REWARDED);
    }
}
