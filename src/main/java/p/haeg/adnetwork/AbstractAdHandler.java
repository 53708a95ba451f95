package p.haeg.adnetwork;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding;
import com.appharbr.sdk.engine.listeners.AHListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public abstract class AbstractAdHandler<T> implements AdInstance {
    public final AdFormat adFormat;
    public final AtomicBoolean blocked = new AtomicBoolean(false);
    public final AtomicBoolean policyBlocked = new AtomicBoolean(false);
    public CoroutineScope scope;
    public EventBus2 eventBus;
    public AHListener listener;
    public AdProvider reporter = new AdProvider();
    public InAppBidding inAppBidding;
    public AdNetworkHandler handler;
    public final List<OmSessionTracker<?>> subscriptions;
    public WeakReference<T> adReference;
    public String adUnitId;
    public BaseAdObjectProvider loadResult;
    public AdResult2<?, ?> adController;

    public AbstractAdHandler(MediationParams params) {
        this.listener = params.getPublisherEvents();
        this.adReference = new WeakReference<>((T) params.getAdObject());
        this.adFormat = params.getAdFormat();
        this.scope = CoroutineScopeHolder.INSTANCE.createUiScope();
        this.eventBus = new EventBus2(scope);
        this.subscriptions = new ArrayList<>();
        this.inAppBidding = params.getInAppBidding();
        subscribeToEvents();
    }

    @Override
    public void pause() {
        if (handler != null) {
            handler.pause();
        }
    }

    @Override
    public AdResult getAdResult() {
        return handler != null ? handler.getAdResult() : new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdResult getUnknownAdResult() {
        return new AdResult(AdStateResult.UNKNOWN);
    }

    public abstract void initAd();

    @Override
    public void start() {
        initAd();
        if (handler != null) {
            handler.start();
        }
    }

    @Override
    public void stop() {
        if (handler != null) {
            handler.stop();
        }
    }

    @Override
    public Object getAdObject() {
        return createAdObject();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public void onAdEvent(Object event) {
    }

    public boolean isBlocked() {
        return blocked.get();
    }

    public boolean isPolicyBlocked(){
        return policyBlocked.get();
    }

    public boolean isAnyBlocked() {
        return isBlocked() || isPolicyBlocked();
    }

    public boolean isAdReady() {
        return adController != null && adController.isCompleted();
    }

    public void resetState() {
        blocked.set(false);
        policyBlocked.set(false);
        if (handler != null) {
            handler.destroy();
            handler = null;
        }
        if (reporter != null) {
            reporter.clear();
        }
        releaseLoadResult();

        if (adController != null) {
            adController.release();
            adController = null;
        }
    }

    public final void releaseLoadResult() {
        if (loadResult != null) {
            loadResult.clearAd();
            loadResult = null;
        }
    }

    public void onAdLoaded2() {

    }

    public void onAdClicked2() {

    }

    public void onAdClosed2() {

    }

    public void onAdImpression2() {

    }

    public abstract void showAd();

    public void refresh() {
        showAd();
        initAd();
    }

    public abstract Object createAdObject();

    @Override
    public String toString() {
        return "MH{" +
                "adFormat=" + adFormat +
                ", ANH=" + handler +
                '}';
    }

    public void subscribeToEvents() {
        subscriptions.add(new OmSessionTracker<>(AdEventType.ON_AD_BLOCKED, this::onAdBlocked));

        eventBus.subscribeAll(subscriptions);
    }

    public Unit onAdBlocked(AdBlockReason[] adBlockReasons) {
        if (BlockReasonChecker.INSTANCE.hasBlockingReason(adBlockReasons)) {
            policyBlocked.set(true);
        } else {
            blocked.set(true);
        }
        return Unit.INSTANCE;
    }

    public boolean tryLoadAd(Object targetForRequest) {
        if (!isBlocked() && !isAdReady()) {
            loadAd(targetForRequest);
            return true;
        }
        return false;
    }

    public final void loadAd(Object targetForRequest) {
        if (adController != null) {
            adController.complete();
        }
    }

    public void requestWithRetry(Object targetForRequest, AdResponseData adResponse, String adUnitId) {
        // At most 5 attempts; a ready result resets the SDK and retries with the name it reports
        for (int attempt = 1; attempt <= 5; attempt++) {
            releaseLoadResult();

            AdNetworkParams params = createRequest(targetForRequest, adResponse, adUnitId);
            loadResult = AdNetworkFactory2.INSTANCE.create(params);

            if (loadResult != null && loadResult.isReady()) {
                adResponse.setAdSdk(AdSdk.NONE);
                adUnitId = loadResult.getAdNetworkName();
                continue;
            }
            break;
        }
    }

    @Override
    public void destroy() {
        resetState();
        listener = null;
        if (adReference != null) {
            adReference.clear();
        }
        inAppBidding = null;

        if (eventBus != null) {
            eventBus.unsubscribeAll(subscriptions);
            eventBus.clearAll();
        }
        eventBus = null;

        CoroutineScopeHolder.INSTANCE.cancelScope(scope);
        scope = null;
        reporter = null;
    }

    public boolean reportMissingLoadResult(BaseAdObjectProvider loadResult, AdFormat adFormat) {
        if (loadResult == null) {
            reporter.report(adReference.get(), adFormat, AdSdk.NONE,  adUnitId, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, null, listener);
            return true;
        }
        return false;
    }

    public AdNetworkParams createRequest(Object targetForRequest, AdResponseData adResponse, String adUnitId) {
        AdNetworkParams params = new AdNetworkParams(reporter, adResponse, targetForRequest, eventBus, listener, null, inAppBidding);
        params.setAdUnitId(adUnitId);
        return params;
    }
}
