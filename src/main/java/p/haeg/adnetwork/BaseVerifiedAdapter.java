package p.haeg.adnetwork;

import android.app.Activity;
import android.webkit.WebView;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.adapter.VerificationStatus;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.AdStateResult;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseVerifiedAdapter extends BaseAdController {

    public AdFormat adFormat;
    public AdAdapter adAdapter;
    public VerificationSession verificationSession;
    public AdCallbackPayload blockingDetection = null, reportingDetection = null;
    public boolean fullscreen = false;
    public AdResult adResult;
    public EventSubscription<Long> timeoutTimer;
    public DetectionSetProvider detectionProvider;
    public final AdViewSession webViewTracker;

    public BaseVerifiedAdapter(AdNetworkParams data, AdFeatureManager adFeatureManager) {
        super(data, adFeatureManager);
        initTimer();
        adFormat = adFeatureManager.getParams().getAdFormat();
        detectionProvider = new DetectionSetProvider();
        webViewTracker = new AdViewSession(listener, adFormat, data.getResponseData().getAdIdentifier(), detectionProvider, false);
        adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    public static void notifyBlockReasons(BaseVerifiedAdapter adapter, Object adObject, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        adapter.reportBlockReasons(adObject, blockReasons, reportReasons);
    }

    public static AdCallbackPayload getReportingDetection(BaseVerifiedAdapter adapter) {
        return adapter.reportingDetection;
    }

    public static AdCallbackPayload getBlockingDetection(BaseVerifiedAdapter adapter) {
        return adapter.blockingDetection;
    }

    public abstract void initSession(Object adObject, AdResponseData params);

    @Override
    public AdResult collectResult() {
        return adResult.merge(webViewTracker.getAdResult());
    }


    @Override
    public AdSdk getAdSdk() {
        return adAdapter.getAdSdk();
    }

    @Override
    public void finishVerification() {
        verificationSession.finish();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded(Object adObject) {
        if (fullscreen) {
            verificationSession.onFullscreenAdLoaded();
        }
        webViewTracker.pauseTracking();
        Object adContent = extractAdContent(adObject, null);
        adAdapter.onAdLoaded(adContent);
        if (adContent != null) {
            verifyAd(adObject, adContent);
        } else if (getNetworkParams().getVerificationCallback() != null) {
            getNetworkParams().getVerificationCallback().onAdNotVerified(getNetworkParams().getResponseData().getAdIdentifier(), adFormat, adAdapter.getAdSdk(), getNetworkParams().getResponseData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getNetworkParams().getMediationInfo(), getNetworkParams().getExtras());
        }
    }

    public abstract Object extractAdContent(Object adObject, String tag);

    public AdContentType getAdType() {
        return adAdapter.getAdType();
    }

    public final void initTimer() {
        timeoutTimer = new EventSubscription<>(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onFullscreenTimeout);
        getEventBus().subscribe(timeoutTimer);
    }

    @Override
    public void attachActivity(Activity activity) {
        adAdapter.attachActivity(activity);
        super.attachActivity(activity);
    }

    public void initSessionAndStart(Object adObject, AdResponseData params, AdDataListener listener) {
        initSession(adObject, params);
        startVerificationSession(params.getPlacementId(), listener);
    }

    @Override
    public void pauseVerification() {
        verificationSession.pause();
    }

    public final void startVerificationSession(String placementId, AdDataListener callback) {
        verificationSession = new VerificationSession<>(createRequest(placementId), adAdapter, callback, adFormat, getNetworkParams().getResponseData().getAdIdentifier(), getEventBus(), getNetworkParams().getMediationInfo() != null, getSdkConfig().getVerificationSettings());
        verificationSession.start(placementId, adAdapter, adAdapter.getAdContext(), callback);
        webViewTracker.attach(adAdapter, verificationSession);
    }

    public final AdMarkup createRequest(String placementId) {
        AdMarkup request = new AdMarkup(placementId, adAdapter.getAdSdk());
        request.setAdFormat(adFormat);
        request.setDisplayFormat(AdFormat.NATIVE);
        request.setMediationSdk(adAdapter.getMediationSdk());
        request.setAdSdkVersion(adAdapter.getAdSdkVersion());
        return request;
    }

    public final void verifyAd(Object adObject, Object adContent) {
        JSONObject jsonObject = buildVerificationJson(adContent);

        verificationSession.onAdDataExtracted(adObject, jsonObject);

        handleVerification(adObject, jsonObject);
    }



    public abstract JSONObject buildVerificationJson(Object adObject);

    public final void handleVerification(Object adObject, JSONObject jsonObject) {
        if (blockingDetection != null) {
            return;
        }
        boolean isBlocking = blockingDetection != null;
        boolean isDetectionReporting = reportingDetection != null;
        if (!adAdapter.isVerificationEnabled()) {
            return;
        }

        try {
            Set<AdCallbackPayload> detectionSet = detectionProvider.getDetectionSet(jsonObject);

            // Case: no detections, ad is verified
            if (detectionSet.isEmpty()) {
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);

                if (getNetworkParams().getVerificationCallback() != null) {
                    getNetworkParams().getVerificationCallback().onAdVerified(getNetworkParams().getResponseData().getAdIdentifier(), adFormat, adAdapter.getAdSdk(), getNetworkParams().getResponseData().getPlacementId(), getNetworkParams().getMediationInfo(), getNetworkParams().getExtras());
                }
                return;
            }

            // Initialize empty sets
            Set<AdBlockReason> blockReasons = new HashSet<>();
            Set<AdBlockReason> reportReasons = new HashSet<>();

            // Process detections
            for (AdCallbackPayload detection : detectionSet) {
                switch (detection.getAction(false)) {
                    case BLOCK_AND_SEND:
                        if (blockingDetection == null) {
                            blockingDetection = detection;
                        }
                        blockReasons.add(detection.getBlockReason());
                        break;

                    case REPORT_AND_SEND:
                        if (reportingDetection == null) {
                            reportingDetection = detection;
                        }
                        reportReasons.add(detection.getBlockReason());
                        break;

                    default:
                        break;
                }
            }

            adResult.blockReasons.addAll(blockReasons);
            adResult.reportReasons.addAll(reportReasons);

            // If no block reasons, ad is verified
            if (blockReasons.isEmpty()) {
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);

                if (getNetworkParams().getVerificationCallback() != null) {
                    getNetworkParams().getVerificationCallback().onAdVerified(getNetworkParams().getResponseData().getAdIdentifier(), adFormat, adAdapter.getAdSdk(), getNetworkParams().getResponseData().getPlacementId(), getNetworkParams().getMediationInfo(), getNetworkParams().getExtras());
                }
            } else {
                if (!isBlocking) {
                    verificationSession.reportDetection(adObject, jsonObject, blockingDetection, true, false);
                }
        
                stopAd();
                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                adAdapter.onAdBlocked();
                if (fullscreen) {
                    verificationSession.blockFullscreenAd();
                } else {
                    verificationSession.blockWebView(new WeakReference<>(webViewTracker.getWebView()));
                }

                webViewTracker.prepareRender();
                notifyAdBlocked();
                getEventBus().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            }

            if (!reportReasons.isEmpty()) {
                if (!isDetectionReporting && blockingDetection != null) {
                    verificationSession.reportDetection(adObject, jsonObject, reportingDetection, false, false);
                }
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
            }

            reportBlockReasons(adObject, blockReasons, reportReasons);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public final WebViewBlocker listener = new WebViewBlocker() {
        @Override
        public void blockWebView(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons) {
            notifyAdBlocked();
            getEventBus().post(AdEventType.ON_AD_BLOCKED, reasons.toArray(new AdBlockReason[reasons.size()]));
            notifyBlockReasons(BaseVerifiedAdapter.this, webViewRef, reasons, new HashSet<>());
        }

        @Override
        public boolean isEnabled() {
            return getBlockingDetection(BaseVerifiedAdapter.this) != null;
        }

        @Override
        public void onBlockStart() {
            stopAd();
        }

        @Override
        public void onBlockEnd() {
            getEventBus().post(AdEventType.ON_AD_TYPE_EXTRACTED, getAdType());
        }

        @Override
        public void blockWebViewWithReasons(WeakReference<WebView> webViewRef, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
            notifyBlockReasons(BaseVerifiedAdapter.this, webViewRef.get(), blockReasons, reportReasons);
        }

        @Override
        public boolean isBlocking() {
            return getReportingDetection(BaseVerifiedAdapter.this) != null;
        }
    };


    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onAdDisplayed(Object adObject) {
        if (adFormat == AdFormat.BANNER) {
            return;
        }
        super.onAdDisplayed(adObject);
        Object adContent = resolveAdObject(adObject);
        adAdapter.onAdLoaded(adContent);
        if (adContent != null) {
            verifyAd(adObject, adContent);
        }
    }

    public abstract Object resolveAdObject(Object adObject);

    @Override
    public void release() {
        verificationSession.release();
        adAdapter.release();
        webViewTracker.destroy();
        if (detectionProvider != null) {
            detectionProvider.release();
            detectionProvider = null;
        }
        adResult.releaseResources();
        getEventBus().unsubscribe(timeoutTimer);
        timeoutTimer = null;
        blockingDetection = null;
        reportingDetection = null;
        super.release();
    }


    public Unit onFullscreenTimeout(Long duration) {
        webViewTracker.prepareRender();
        verificationSession.reportForceClose(duration);
        getEventBus().post(AdEventType.ON_AD_BLOCKED, AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);

        Set<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);

        if (getNetworkParams().getVerificationCallback() != null) {
            getNetworkParams().getVerificationCallback().onAdFlagged(getNetworkParams().getResponseData().getAdIdentifier(), adFormat, adAdapter.getAdSdk(), adAdapter.getAdInfo(null), adAdapter.getAdUnitId(), getNetworkParams().getExtras(), getNetworkParams().getMediationInfo(), blockReasons, new HashSet<>());
        }

        return Unit.INSTANCE;
    }

    public final void reportBlockReasons(Object adObject, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        if (getNetworkParams().getVerificationCallback() != null) {
            getNetworkParams().getVerificationCallback().onAdFlagged(getNetworkParams().getResponseData().getAdIdentifier(), adFormat, adAdapter.getAdSdk(), adAdapter.getAdInfo(adObject), adAdapter.getAdUnitId(), getNetworkParams().getExtras(), getNetworkParams().getMediationInfo(), blockReasons, reportReasons);
        }
    }
}
