/*
 * Drives verification of one loaded ad. When the ad loads, the adapter parses it and yields a
 * content string. That string is decoded as VAST markup, wrapped in JSON for the verification
 * session, and scanned for URLs that are matched against detection rules. A block match pauses the
 * ad, marks the result BLOCKED, blocks the WebView and posts ON_AD_BLOCKED; no block match marks
 * the result VERIFIED. blockDecision and reportDecision hold the first matching rule of each kind
 * and are read by the blockingCallbacks handed to the AdViewSession. createSession must run before
 * non-null content reaches processAdContent, before stop, and before a duration event, because
 * each of these uses verificationSession.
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

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractAdController extends BaseAdController {

    /**
     * Built once in the constructor around the same rule repository and the blockingCallbacks
     * below; getAdResult merges its result into this controller's.
     */
    public final AdViewSession blockingEngine;
    public AdNetworkAdapter adAdapter;
    /**
     * Null until createSession runs, which is why releaseResources checks it before releasing.
     */
    public VerificationSession<Object> verificationSession;
    public AdFormat adFormat;

    public DetectionSetProvider ruleRepository;
    /**
     * First rule whose action was BLOCK_AND_SEND; once it is set, evaluateBlockRules returns at
     * once and blockingCallbacks.isEnabled reports true. releaseResources clears it.
     */
    public AdCallbackPayload blockDecision = null;
    /**
     * First rule whose action was REPORT_AND_SEND; it is kept across evaluations, so the report
     * detection is sent to the session only once.
     */
    public AdCallbackPayload reportDecision = null;

    public AdResult adResult;

    /**
     * Subscription to ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, made in the constructor and
     * removed in releaseResources.
     */
    public EventSubscription<Long> durationTimer;

    public AbstractAdController(AdNetworkParams adNetworkParams, AdFeatureManager adFeatureManager) {
        super(adNetworkParams, adFeatureManager);
        // The duration subscription is made first; it needs only the event dispatcher from the
        // base class, not adFormat.
        initDurationTimer();
        this.adFormat = adFeatureManager.getParams().getAdFormat();
        ruleRepository = new DetectionSetProvider();

        // Field initializers, blockingCallbacks included, have already run by this point, so the
        // callbacks passed here are non-null.
        this.blockingEngine = new AdViewSession(blockingCallbacks, adFormat, adNetworkParams.getAdView(), ruleRepository,false);
        adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdResult getAdResult() {
        // Returns this controller's result merged with the result the blocking engine gathered.
        return adResult.merge(blockingEngine.getAdResult());
    }

    @Override
    public AdSdk getAdSdk() {
        return adAdapter.getAdSdk();
    }

    @Override
    public void pause() {
        adAdapter.onPrepare();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Always WAIT_FOR_DIAGNOSING, whatever the rules decided.
        return VerificationStatus.WAIT_FOR_DIAGNOSING;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    @Override
    public void onAdLoaded(Object o) {
        // Tracking is paused before the adapter parses the ad and before its content string is
        // read.
        blockingEngine.pauseTracking();
        adAdapter.onAdLoaded(o);
        // The adapter's version string is the content scanned for rules; an adapter returning null
        // sends the ad down the not-verified path in processAdContent.
        String content = adAdapter.getVersion();

        processAdContent(o, content);
    }

    public final void initDurationTimer() {
        // The method reference makes onDurationExceeded the handler for each duration-limit event
        // the dispatcher posts.
        durationTimer = new EventSubscription<>(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onDurationExceeded);
        getEventDispatcher().subscribe(durationTimer);
    }

    public abstract void onAdContentLoaded(Object ad, AdResponseData adResponseData);

    @Override
    public void attachActivity(Activity activity) {
        // The adapter sees the activity before the base class does.
        adAdapter.onActivityAttached(activity);
        super.attachActivity(activity);
    }

    @Override
    public void stop() {
        verificationSession.finish();
    }

    public void handleAdResult(Object ad, AdResponseData responseData, AdDataListener listener) {
        // The subclass hook runs first, then a session is built for the response's placement id.
        onAdContentLoaded(ad, responseData);
        createSession(responseData.getPlacementId(), listener);

    }

    public final void createSession(String adId, AdDataListener listener) {

        // The last two flags record whether a mediation event and a feature set are present.
        this.verificationSession = new VerificationSession<>(createLoadParams(adId), adAdapter, listener, adFormat, getAdNetworkParams().getAdView(), getEventDispatcher(), getAdNetworkParams().getMediationEvent() != null, getFeatures() != null);
        verificationSession.initialize(adId, adAdapter, adAdapter.getAdapterInfo(), listener);
        // The engine is linked to the adapter and session only after the session has been
        // initialized.
        blockingEngine.attach(adAdapter, verificationSession);

    }

    public final AdMarkup createLoadParams(String adId) {
        AdMarkup loadParams = new AdMarkup(adId, adAdapter.getAdSdk());
        loadParams.setAdFormat(adFormat);
        // Display format is fixed to NATIVE, while adFormat comes from the controller's params.
        loadParams.setDisplayFormat(AdFormat.NATIVE);
        loadParams.setNetworkPlacement(adAdapter.getNetworkPlacement());
        loadParams.setSdk(adAdapter.getSdk());
        return loadParams;
    }

    public void processAdContent(Object ad, String content) {
        try {
            // Null content means there is nothing to scan: the events bridge, if present, is told
            // the ad was not verified, with reason AD_VALIDATED_ON_DISPLAY, and no rules are
            // evaluated.
            if (content == null) {
                if (getAdNetworkParams().getEventsBridge() != null) {
                    getAdNetworkParams().getEventsBridge().reportNotVerified(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getMediatorExtraData().getPlacementId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
                }
                return;
            }
            // The decoded markup goes both to the session, under key ge_vast_content, and to the
            // URL extraction that feeds rule matching.
            String vastXml = HtmlDecoder.decode(content);
            JSONObject webViewData = new JSONObject();
            webViewData.put("ge_vast_content", vastXml);
            verificationSession.onAdDataExtracted(ad, webViewData);
            Set<String> assets = HtmlDecoder.extractUrls(vastXml);
            evaluateBlockRules(ad, webViewData, assets);

        } catch (XmlPullParserException | IOException | JSONException e) {
            // Decode, parse or JSON failures are logged, and the ad is left unevaluated.
            Logger2.log(e);
        }
    }

    public final void evaluateBlockRules(Object ad, JSONObject webViewData, Set<String> assets) {
        // Only the first evaluation that blocks takes effect; later calls return here.
        if (blockDecision != null){
            return;
        }
        boolean isBlocking = blockDecision != null;
        // Captured before the loop, so a report decision left by an earlier call stops a second
        // report detection below.
        boolean isReporting = reportDecision != null;

        // Nothing is evaluated until the adapter reports it is ready.
        if (!adAdapter.isReady()) return;

        try {
            Decision p;
            Set<AdBlockReason> blockReasons = new HashSet<>();
            Set<AdBlockReason> reportReasons = new HashSet<>();
            Set<String> processedUrls = new HashSet<>();
            // Each asset URL is matched against the detection rules once
            for (String url : assets) {
                // releaseResources nulls the repository, so an evaluation after release stops
                // here.
                if (ruleRepository == null) return;

                AdCallbackPayload cfg = ruleRepository.findByUrl(url);

                if (processedUrls.contains(url)) continue;
                p = cfg.getAction();
                // Actions other than these two match no case, yet the URL is still marked
                // processed.
                switch (p) {
                    case BLOCK_AND_SEND -> {
                        // The first matching block rule is kept; later block matches only add
                        // their reasons.
                        if (blockDecision == null) blockDecision = cfg;
                        blockReasons.add(cfg.getReason());
                    }
                    case REPORT_AND_SEND -> {
                        if (reportDecision == null) reportDecision = cfg;
                        reportReasons.add(cfg.getReason());
                    }
                }
                processedUrls.add(url);
            }
            // Example: assets u1, u2 and u3, where u1 and u3 match BLOCK_AND_SEND with reason X
            // and u2 matches REPORT_AND_SEND with reason Y, give blockReasons {X}, reportReasons
            // {Y}, blockDecision from u1 and reportDecision from u2.
            adResult.blockReasons.addAll(blockReasons);
            adResult.reportReasons.addAll(reportReasons);

            // Any block reason takes this branch, even when report reasons also exist.
            if (!blockReasons.isEmpty()) {
                if (!isBlocking) {
                    // The session receives the detection with the block decision before the ad is
                    // paused.
                    verificationSession.reportDetection(ad, webViewData, blockDecision, true, false);
                }

                // Order from here: pause the ad, mark BLOCKED, tell the adapter the ad was shown,
                // block the engine's WebView, prepare the engine's render, then post ON_AD_BLOCKED
                // with the collected reasons.
                handleBlockStart();

                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                
                adAdapter.onAdShown();

                // The session gets only a weak reference to the engine's WebView.
                verificationSession.blockWebView(new WeakReference<>(blockingEngine.getWebView()));
                blockingEngine.prepareRender();

                handleAdBlocked();

                getEventDispatcher().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            } else {
                // With no block reason the result is marked VERIFIED, even if report reasons are
                // handled just below.
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                if (getAdNetworkParams().getEventsBridge() != null) {
                    getAdNetworkParams().getEventsBridge().reportVerified(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getMediatorExtraData().getPlacementId(), getAdNetworkParams().getMediationEvent(), getAdNetworkParams().getPublisherEventsBridge());
                }
            }

            if (!reportReasons.isEmpty()) {
                if (!isReporting && reportDecision != null) {
                    verificationSession.reportDetection(ad, webViewData, reportDecision, false, false);
                }
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
            }

            // Reached whether or not any rule matched, so the incident report may carry two empty
            // sets.
            notifyBlockReasons(ad, blockReasons, reportReasons);

        } catch (JSONException e) {
            Logger2.log(e);
        }
    }

    public final void notifyBlockReasons(Object ad, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        if (getAdNetworkParams().getEventsBridge() != null) {
            getAdNetworkParams().getEventsBridge().reportIncident(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), adAdapter.resolveAdId(ad), adAdapter.getAdUnitId(), getAdNetworkParams().getPublisherEventsBridge(), getAdNetworkParams().getMediationEvent(), blockReasons, reportReasons);
        }
    }


    /**
     * Callbacks used by the AdViewSession; they read this controller's decisions and update its
     * result and events.
     */
    public final WebViewBlocker blockingCallbacks = new WebViewBlocker() {
        @Override
        public void blockWebView(WeakReference<WebView> weakReferenceWebView, Set<AdBlockReason> blockReasons) {
            handleAdBlocked();
            getEventDispatcher().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));

            // Reported with an empty report set; the WebView is passed where notifyBlockReasons
            // expects the ad, so the adapter resolves the id from the WebView.
            reportBlocked(AbstractAdController.this, weakReferenceWebView.get(), blockReasons, new HashSet<>());
        }

        @Override
        public boolean isEnabled() {
            // Enabled only once evaluateBlockRules has recorded a block decision.
            return blockDecision != null;
        }

        @Override
        public void onBlockStart() {
            handleBlockStart();
        }

        @Override
        public void onBlockEnd() {
            // The end of a block is posted as an ad-type extraction of VIDEO.
            getEventDispatcher().post(AdEventType.ON_AD_TYPE_EXTRACTED, AdType2.VIDEO);
        }

        @Override
        public void blockWebViewWithReasons(WeakReference<WebView> weakReferenceWebView, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
            reportBlocked(AbstractAdController.this, weakReferenceWebView.get(), blockReasons, reportReasons);
        }

        @Override
        public boolean isBlocking() {
            return reportDecision != null;
        }
    };

    public static void reportBlocked(AbstractAdController adController, Object htmlEmbedWebView, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        adController.notifyBlockReasons(htmlEmbedWebView, blockReasons, reportReasons);
    }

    @Override
    public void releaseResources() {
        // The session is absent if createSession was never reached.
        if (verificationSession != null) {
            verificationSession.release();
        }
        adAdapter.destroy();
        blockingEngine.destroy();
        // With the repository nulled, any later evaluateBlockRules returns without matching.
        ruleRepository = null;
        adResult.releaseResources();
        getEventDispatcher().unsubscribe(durationTimer);
        durationTimer = null;
        blockDecision = null;
        reportDecision = null;
        // The base class is released last, after this class's own parts.
        super.releaseResources();
    }

    // Force-closes a fullscreen ad that stayed open longer than allowed and reports it as blocked
    public Unit onDurationExceeded(Long duration) {
        // A force close always carries the single reason APP_EXPERIENCE_FORCE_CLOSE_AD.
        Set<AdBlockReason> blockReasons = new HashSet<>();
        AdBlockReason adBlockReason = AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD;
        blockingEngine.prepareRender();

        // Needs verificationSession, so this event must not arrive before createSession.
        verificationSession.reportForceClose(duration);
        getEventDispatcher().post(AdEventType.ON_AD_BLOCKED, new AdBlockReason[]{adBlockReason});
        blockReasons.add(adBlockReason);

        if (getAdNetworkParams().getEventsBridge() != null) {
            // No ad object is at hand, so the id is resolved from null and no report reasons are
            // sent.
            getAdNetworkParams().getEventsBridge().reportIncident(getAdNetworkParams().getAdView(), adFormat, adAdapter.getAdSdk(), adAdapter.resolveAdId(null), adAdapter.getAdUnitId(), getAdNetworkParams().getPublisherEventsBridge(), getAdNetworkParams().getMediationEvent(), blockReasons, new HashSet<>());
        }
        // Returning Unit fits the callback type the duration subscription invokes.
        return Unit.INSTANCE;
    }

    public void onAdDisplayed() {
    }

    /** Stops the ad on its way to being blocked. */
    public final void handleBlockStart() {
        blockingEngine.pauseAd();
    }

    /** The ad is blocked: so is its result. */
    public final void handleAdBlocked() {
        adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
    }

}
