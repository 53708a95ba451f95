/*
 * Verifies an ad's content when it loads and, for non-banner formats, again when it displays. A
 * subclass pulls the content out and builds JSON from it, the detection provider turns that JSON
 * into detections, and handleVerification then marks the shared AdResult as verified, reported or
 * blocked and tells the verification session and the events bridge. The stored blocking and
 * reporting detections hold the first detection of each kind and control later calls. initSession
 * must set adAdapter before startVerificationSession runs. The session must exist before pause or
 * stop arrive.
 */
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

    /**
     * Read once from the feature manager's params; onAdDisplayed uses it to tell banners from
     * other formats, and it goes into every bridge report and session request.
     */
    public AdFormat adFormat;
    /**
     * Assigned by the subclass in initSession; nearly every method dereferences it, so it must be
     * set before load, display or release callbacks run.
     */
    public AdNetworkAdapter adAdapter;
    /**
     * Created in startVerificationSession; stop and pause call straight into it, while
     * releaseResources tolerates null.
     */
    public VerificationSession<Object> verificationSession;
    /**
     * Hold the first BLOCK_AND_SEND and the first REPORT_AND_SEND detection seen; once
     * blockingDetection is set, handleVerification returns at once, and both are cleared in
     * releaseResources.
     */
    public AdCallbackPayload blockingDetection = null, reportingDetection = null;
    /**
     * Selects fullscreen blocking and the fullscreen-loaded notice instead of WebView blocking.
     */
    public boolean fullscreen = false;
    public AdResult adResult;
    /**
     * Kept so releaseResources can unsubscribe the fullscreen time-limit listener.
     */
    public EventSubscription<Long> timeoutTimer;
    public DetectionSetProvider detectionProvider;
    /**
     * Tracks the ad's WebView, contributes its own result to getAdResult and calls back into this
     * adapter through listener.
     */
    public final AdViewSession webViewTracker;

    public BaseVerifiedAdapter(AdNetworkParams data, AdFeatureManager adFeatureManager) {
        this(data, adFeatureManager, false);
    }

    /**
     * listener is already assigned when the tracker is built, because field initializers run right
     * after super() and before this constructor body.
     */
    public BaseVerifiedAdapter(AdNetworkParams data, AdFeatureManager adFeatureManager, boolean fullscreen) {
        super(data, adFeatureManager);
        this.fullscreen = fullscreen;
        // Subscribes to the time-limit event before any ad callback can arrive; the subscription
        // lasts until releaseResources.
        initTimer();
        adFormat = adFeatureManager.getParams().getAdFormat();
        detectionProvider = new DetectionSetProvider();
        webViewTracker = new AdViewSession(listener, adFormat, data.getAdView(), detectionProvider, false);
        // Starts as UNKNOWN; handleVerification and the block callbacks move it to VERIFIED,
        // REPORTED or BLOCKED.
        adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    /**
     * Static accessors that the anonymous listener below uses to reach this adapter's state.
     */
    public static void notifyBlockReasons(BaseVerifiedAdapter adapter, Object adObject, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        adapter.reportBlockReasons(adObject, blockReasons, reportReasons);
    }

    public static AdCallbackPayload getReportingDetection(BaseVerifiedAdapter adapter) {
        return adapter.reportingDetection;
    }

    public static AdCallbackPayload getBlockingDetection(BaseVerifiedAdapter adapter) {
        return adapter.blockingDetection;
    }

    /**
     * Must assign adAdapter; initSessionAndStart calls it just before building the verification
     * session from that adapter.
     */
    public abstract void initSession(Object adObject, AdResponseData params);

    /**
     * Merges this adapter's result with the WebView tracker's result, so a block found by either
     * one shows up.
     */
    @Override
    public AdResult getAdResult() {
        return adResult.merge(webViewTracker.getAdResult());
    }


    @Override
    public AdSdk getAdSdk() {
        return adAdapter.getAdSdk();
    }

    /**
     * Needs a started session, since it calls straight into it.
     */
    @Override
    public void stop() {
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

    /**
     * Verification at load time: tracking is paused, the subclass extracts content with a null
     * tag, the adapter is told, and verifyAd runs. When nothing can be extracted, the bridge is
     * told the ad will be validated on display, which onAdDisplayed does for non-banner formats.
     */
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
        } else if (getAdNetworkParams().getEventsBridge() != null) {
            getAdNetworkParams().getEventsBridge().reportNotVerified(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getMediatorExtraData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
        }
    }

    /**
     * A null return means no content could be found; onAdLoaded then skips verification and
     * reports the ad as not verified.
     */
    public abstract Object extractAdContent(Object adObject, String tag);

    public AdType2 getAdType() {
        return adAdapter.getAdapterInfo();
    }

    /**
     * The subscription calls onFullscreenTimeout with the duration that exceeded the limit.
     */
    public final void initTimer() {
        timeoutTimer = new EventSubscription<>(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onFullscreenTimeout);
        getEventDispatcher().subscribe(timeoutTimer);
    }

    @Override
    public void attachActivity(Activity activity) {
        adAdapter.onActivityAttached(activity);
        super.attachActivity(activity);
    }

    /**
     * Order matters: initSession creates adAdapter, which startVerificationSession needs for both
     * the request and the session.
     */
    public void initSessionAndStart(Object adObject, AdResponseData params, AdType2 adType, AdDataListener listener) {
        initSession(adObject, params);
        startVerificationSession(params.getPlacementId(), adType, listener);
    }

    @Override
    public void pause() {
        verificationSession.pause();
    }

    /**
     * A null adType falls back to the adapter's own info; the WebView tracker is attached only
     * after the session is initialised.
     */
    public final void startVerificationSession(String placementId, AdType2 adType, AdDataListener callback) {
        verificationSession = new VerificationSession<>(createRequest(placementId), adAdapter, callback, adFormat, getAdNetworkParams().getAdView(), getEventDispatcher(), getAdNetworkParams().getMediationEvent() != null, getFeatures() != null);
        verificationSession.initialize(placementId, adAdapter, adType != null ? adType : adAdapter.getAdapterInfo(), callback);
        webViewTracker.attach(adAdapter, verificationSession);
    }

    /**
     * The request carries the placement, the ad SDK, the real ad format, a display format fixed to
     * NATIVE, and the mediation SDK and version from the adapter.
     */
    public final AdMarkup createRequest(String placementId) {
        AdMarkup request = new AdMarkup(placementId, adAdapter.getAdSdk());
        request.setAdFormat(adFormat);
        request.setDisplayFormat(AdFormat.NATIVE);
        request.setMediationSdk(adAdapter.getSdk());
        request.setAdSdkVersion(adAdapter.getVersion());
        return request;
    }

    /**
     * The session receives the JSON before handleVerification decides, so the data is recorded
     * even when the ad is then blocked.
     */
    public final void verifyAd(Object adObject, Object adContent) {
        JSONObject jsonObject = buildVerificationJson(adContent);

        verificationSession.onAdDataExtracted(adObject, jsonObject);

        handleVerification(adObject, jsonObject);
    }



    /**
     * Turns extracted content into the JSON that the detection provider scans.
     */
    public abstract JSONObject buildVerificationJson(Object adObject);

    /**
     * Example: detections BLOCK A, BLOCK B and REPORT C give blockReasons {A, B} and reportReasons
     * {C}. The session gets a block report for the first BLOCK detection seen and one detection
     * report. The ad is then stopped and marked BLOCKED, ON_AD_BLOCKED is posted with A and B, and
     * one incident carries both sets. A JSONException from the provider only prints a trace and
     * leaves the result unchanged.
     */
    public final void handleVerification(Object adObject, JSONObject jsonObject) {
        // An ad that is already blocked is not checked again.
        if (blockingDetection != null) {
            return;
        }
        boolean isBlocking = blockingDetection != null;
        // Captured before the loop, so a reporting detection goes to the session only on the first
        // call that finds one.
        boolean isDetectionReporting = reportingDetection != null;
        // Nothing is decided while the adapter is not ready; a later load or display call runs the
        // check again.
        if (!adAdapter.isReady()) {
            return;
        }

        try {
            Set<AdCallbackPayload> detectionSet = detectionProvider.getDetectionSet(jsonObject);

            // Case: no detections, ad is verified
            if (detectionSet.isEmpty()) {
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);

                if (getAdNetworkParams().getEventsBridge() != null) {
                    getAdNetworkParams().getEventsBridge().reportVerified(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getMediatorExtraData().getPlacementId(), getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
                }
                return;
            }

            // Initialize empty sets
            Set<AdBlockReason> blockReasons = new HashSet<>();
            Set<AdBlockReason> reportReasons = new HashSet<>();

            // Process detections
            for (AdCallbackPayload detection : detectionSet) {
                // Only the first detection of each action is kept as the one reported. Reasons go
                // into sets, so duplicates count once, and any other action is ignored.
                switch (detection.getAction()) {
                    case BLOCK_AND_SEND:
                        if (blockingDetection == null) {
                            blockingDetection = detection;
                        }
                        blockReasons.add(detection.getReason());
                        break;

                    case REPORT_AND_SEND:
                        if (reportingDetection == null) {
                            reportingDetection = detection;
                        }
                        reportReasons.add(detection.getReason());
                        break;

                    default:
                        break;
                }
            }

            // Reasons are added to the result's running sets and do not replace them.
            adResult.blockReasons.addAll(blockReasons);
            adResult.reportReasons.addAll(reportReasons);

            // If no block reasons, ad is verified
            if (blockReasons.isEmpty()) {
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);

                if (getAdNetworkParams().getEventsBridge() != null) {
                    getAdNetworkParams().getEventsBridge().reportVerified(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getMediatorExtraData().getPlacementId(), getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
                }
            } else {
                if (!isBlocking) {
                    verificationSession.reportDetection(adObject, jsonObject, blockingDetection, true, false);
                }
        
                // Block sequence: stop the ad, mark it BLOCKED, tell the adapter it was shown,
                // block the fullscreen ad or the tracked WebView, prepare the tracker to render,
                // then post ON_AD_BLOCKED with the block reasons.
                stopAd();
                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                adAdapter.onAdShown();
                if (fullscreen) {
                    verificationSession.blockFullscreenAd();
                } else {
                    // The weak reference does not keep the WebView reachable.
                    verificationSession.blockWebView(new WeakReference<>(webViewTracker.getWebView()));
                }

                webViewTracker.prepareRender();
                notifyAdBlocked();
                getEventDispatcher().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            }

            // Reporting does not depend on blocking, so the same ad can be both blocked and
            // reported.
            if (!reportReasons.isEmpty()) {
                if (!isDetectionReporting && reportingDetection != null) {
                    verificationSession.reportDetection(adObject, jsonObject, reportingDetection, false, false);
                }
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
            }

            // Sent whether or not anything was blocked, so report-only detections also reach the
            // events bridge.
            reportBlockReasons(adObject, blockReasons, reportReasons);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callbacks from the WebView tracker: blocks found on the WebView are forwarded to the result,
     * the dispatcher and the bridge. isEnabled turns true once a blocking detection exists, and
     * isBlocking once a reporting detection exists.
     */
    public final WebViewBlocker listener = new WebViewBlocker() {
        @Override
        public void blockWebView(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons) {
            notifyAdBlocked();
            getEventDispatcher().post(AdEventType.ON_AD_BLOCKED, reasons.toArray(new AdBlockReason[reasons.size()]));
            // The WebView, or null if it has been collected, is passed as the ad object, together
            // with an empty set of report reasons.
            notifyBlockReasons(BaseVerifiedAdapter.this, webViewRef.get(), reasons, new HashSet<>());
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
            // Announces the adapter's ad type once a block has finished.
            getEventDispatcher().post(AdEventType.ON_AD_TYPE_EXTRACTED, getAdType());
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
    public void onHostStopped() {

    }

    /**
     * Banners are verified only at load; every other format is verified again here, using the
     * object resolved for display.
     */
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

    /**
     * verificationSession may be null if no session was ever started. detectionProvider is nulled
     * so a second call skips it. The timer is unsubscribed before its reference is dropped, and
     * both stored detections are cleared.
     */
    @Override
    public void releaseResources() {
        if (verificationSession != null) verificationSession.release();
        adAdapter.destroy();
        webViewTracker.destroy();
        if (detectionProvider != null) {
            detectionProvider.release();
            detectionProvider = null;
        }
        adResult.releaseResources();
        getEventDispatcher().unsubscribe(timeoutTimer);
        timeoutTimer = null;
        blockingDetection = null;
        reportingDetection = null;
        super.releaseResources();
    }


    /** Stops the ad on its way to being blocked. */
    public final void stopAd() {
        webViewTracker.pauseAd();
    }

    /** The ad is blocked: so is its result. */
    public final void notifyAdBlocked() {
        adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
    }

    /**
     * Runs when a fullscreen ad stays past its limit. The tracker prepares to render, the session
     * records a forced close, ON_AD_BLOCKED is posted with the force-close reason, and an incident
     * with only that reason is reported, with the ad id resolved from null. It returns Unit
     * because the subscription takes a Kotlin function.
     */
    public Unit onFullscreenTimeout(Long duration) {
        webViewTracker.prepareRender();
        verificationSession.reportForceClose(duration);
        getEventDispatcher().post(AdEventType.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});

        Set<AdBlockReason> blockReasons = new HashSet<>();
        blockReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);

        if (getAdNetworkParams().getEventsBridge() != null) {
            getAdNetworkParams().getEventsBridge().reportIncident(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), adAdapter.resolveAdId(null), adAdapter.getAdUnitId(), getAdNetworkParams().getPublisherEventsBridge(), getAdNetworkParams().getMediationEvent(), blockReasons, new HashSet<>());
        }

        return Unit.INSTANCE;
    }

    /**
     * Skipped when the params have no events bridge; the ad id is resolved from the given ad
     * object.
     */
    public final void reportBlockReasons(Object adObject, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        if (getAdNetworkParams().getEventsBridge() != null) {
            getAdNetworkParams().getEventsBridge().reportIncident(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), adAdapter.resolveAdId(adObject), adAdapter.getAdUnitId(), getAdNetworkParams().getPublisherEventsBridge(), getAdNetworkParams().getMediationEvent(), blockReasons, reportReasons);
        }
    }
}
