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

    public final AdViewSession blockingEngine;
    public AdAdapter adAdapter;
    public VerificationSession verificationSession;
    public AdFormat adFormat;

    public DetectionSetProvider ruleRepository;
    public AdCallbackPayload blockDecision = null;
    public AdCallbackPayload reportDecision = null;

    public AdResult adResult;

    public EventSubscription<Long> durationTimer;

    public AbstractAdController(AdNetworkParams adNetworkParams, AdFeatureManager adFeatureManager) {
        super(adNetworkParams, adFeatureManager);
        initDurationTimer();
        this.adFormat = adFeatureManager.getParams().getAdFormat();
        ruleRepository = new DetectionSetProvider();

        this.blockingEngine = new AdViewSession(blockingCallbacks, adFormat, adNetworkParams.getAdNetworkInfo().getMediationSdk(), ruleRepository,false);
        adResult = new AdResult(AdStateResult.UNKNOWN);
    }

    @Override
    public AdResult getMergedResult() {
        return adResult.merge(blockingEngine.getAdResult());
    }

    @Override
    public AdSdk getAdSdk() {
        return adAdapter.getAdSdk();
    }

    @Override
    public void onPause() {
        adAdapter.onPrepare();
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
    public void onAdLoaded(Object o) {
        blockingEngine.pauseTracking();
        adAdapter.onAdLoaded(o);
        String content = adAdapter.getVersion();

        processAdContent(o, content);
    }

    public final void initDurationTimer() {
        durationTimer = new EventSubscription<>(AdEventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, this::onDurationExceeded);
        getEventBus().subscribe(durationTimer);
    }

    public abstract void onAdContentLoaded(Object ad, AdResponseData adResponseData);

    @Override
    public void attachActivity(Activity activity) {
        adAdapter.onActivityAttached(activity);
        super.attachActivity(activity);
    }

    @Override
    public void onStop() {
        verificationSession.stop();
    }

    public void handleAdResult(Object ad, AdResponseData responseData, AdDataListener listener) {
        onAdContentLoaded(ad, responseData);
        createSession(responseData.getPlacementId(), listener);

    }

    public final void createSession(String adId, AdDataListener listener) {

        this.verificationSession = new VerificationSession<>(createLoadParams(adId), adAdapter, listener, adFormat, getAdNetworkParams().getAdNetworkInfo().getMediationSdk(), getEventBus(), getAdNetworkParams().getAdListener() != null, getFeatureManager().isEnabled());
        verificationSession.start(adId, adAdapter, adAdapter.getAdType(), listener);
        blockingEngine.attach(adAdapter, verificationSession);

    }

    public final AdMarkup createLoadParams(String adId) {
        AdMarkup loadParams = new AdMarkup(adId, adAdapter.getAdSdk());
        loadParams.setAdFormat(adFormat);
        loadParams.setInternalAdFormat(AdFormat.NATIVE);
        loadParams.setNetworkPlacement(adAdapter.getNetworkPlacement());
        loadParams.setSdk(adAdapter.getSdk());
        return loadParams;
    }

    public void processAdContent(Object ad, String content) {
        try {
            if (content == null) {
                if (getAdNetworkParams().getVerificationCallback() != null) {
                    getAdNetworkParams().getVerificationCallback().onAdNotVerified(getAdNetworkParams().getAdNetworkInfo().getMediationSdk(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getAdNetworkInfo().getMediationAdUnitId(), DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY, getAdNetworkParams().getAdListener(), getAdNetworkParams().getExtras());
                }
                return;
            }
            String vastXml = HtmlDecoder.decode(content);
            JSONObject webViewData = new JSONObject();
            webViewData.put("ge_vast_content", vastXml);
            verificationSession.setContent(ad, webViewData);
            Set<String> assets = HtmlDecoder.extractUrls(vastXml);
            evaluateBlockRules(ad, webViewData, assets);

        } catch (XmlPullParserException | IOException | JSONException e) {
            Logger2.log(e);
        }
    }

    public final void evaluateBlockRules(Object ad, JSONObject webViewData, Set<String> assets) {
        if (blockDecision != null){
            return;
        }
        boolean isBlocking = blockDecision != null;
        boolean isReporting = reportDecision != null;

        if (!adAdapter.isReady()) return;

        try {
            Decision p;
            Set<AdBlockReason> blockReasons = new HashSet<>();
            Set<AdBlockReason> reportReasons = new HashSet<>();
            Set<String> processedUrls = new HashSet<>();
            // Each asset URL is matched against the detection rules once
            for (String url : assets) {
                if (ruleRepository == null) return;

                AdCallbackPayload cfg = ruleRepository.findByUrl(url);

                if (processedUrls.contains(url)) continue;
                p = cfg.getDecision(false);
                switch (p) {
                    case BLOCK_AND_SEND -> {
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
            adResult.blockReasons.addAll(blockReasons);
            adResult.reportReasons.addAll(reportReasons);

            if (!blockReasons.isEmpty()) {
                if (!isBlocking) {
                    verificationSession.sendDecision(ad, webViewData, blockDecision, true, false);
                }

                handleBlockStart();

                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                
                adAdapter.onAdShown();

                verificationSession.onWebViewBlocked(new WeakReference<>(blockingEngine.getWebView()));
                blockingEngine.prepareRender();

                handleAdBlocked();

                getEventBus().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));
            } else {
                adResult.changeAdStateIfNeeded(AdStateResult.VERIFIED);
                if (getAdNetworkParams().getVerificationCallback() != null) {
                    getAdNetworkParams().getVerificationCallback().onAdVerified(getAdNetworkParams().getAdNetworkInfo().getMediationSdk(), adFormat, adAdapter.getAdSdk(), getAdNetworkParams().getAdNetworkInfo().getMediationAdUnitId(), getAdNetworkParams().getAdListener(), getAdNetworkParams().getExtras());
                }
            }

            if (!reportReasons.isEmpty()) {
                if (!isReporting && blockDecision != null) {
                    verificationSession.sendDecision(ad, webViewData, reportDecision, false, false);
                }
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
            }

            notifyBlockReasons(ad, blockReasons, reportReasons);

        } catch (JSONException e) {
            Logger2.log(e);
        }
    }

    public final void notifyBlockReasons(Object ad, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons) {
        if (getAdNetworkParams().getVerificationCallback() != null) {
            getAdNetworkParams().getVerificationCallback().onAdAnalyzed(getAdNetworkParams().getAdNetworkInfo().getMediationSdk(), adFormat, adAdapter.getAdSdk(), adAdapter.resolveAdId(ad), adAdapter.getAdUnitId(), getAdNetworkParams().getExtras(), getAdNetworkParams().getAdListener(), blockReasons, reportReasons);
        }
    }


    public final WebViewBlocker blockingCallbacks = new WebViewBlocker() {
        @Override
        public void blockWebView(WeakReference<WebView> weakReferenceWebView, Set<AdBlockReason> blockReasons) {
            handleAdBlocked();
            getEventBus().post(AdEventType.ON_AD_BLOCKED, blockReasons.toArray(new AdBlockReason[blockReasons.size()]));

            reportBlocked(AbstractAdController.this, weakReferenceWebView.get(), blockReasons, new HashSet<>());
        }

        @Override
        public boolean isEnabled() {
            return blockDecision != null;
        }

        @Override
        public void onBlockStart() {
            handleBlockStart();
        }

        @Override
        public void onBlockEnd() {
            getEventBus().post(AdEventType.ON_AD_TYPE_EXTRACTED, AdType2.VIDEO);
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
        verificationSession.release();
        adAdapter.destroy();
        blockingEngine.destroy();
        ruleRepository = null;
        adResult.releaseResources();
        getEventBus().unsubscribe(durationTimer);
        durationTimer = null;
        blockDecision = null;
        reportDecision = null;
        super.releaseResources();
    }

    // Force-closes a fullscreen ad that stayed open longer than allowed and reports it as blocked
    public Unit onDurationExceeded(Long duration) {
        Set<AdBlockReason> blockReasons = new HashSet<>();
        AdBlockReason adBlockReason = AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD;
        blockingEngine.prepareRender();

        verificationSession.reportDurationExceeded(duration);
        getEventBus().post(AdEventType.ON_AD_BLOCKED, adBlockReason);
        blockReasons.add(adBlockReason);

        if (getAdNetworkParams().getVerificationCallback() != null) {
            getAdNetworkParams().getVerificationCallback().onAdAnalyzed(getAdNetworkParams().getAdNetworkInfo().getMediationSdk(), adFormat, adAdapter.getAdSdk(), adAdapter.resolveAdId(null), adAdapter.getAdUnitId(), getAdNetworkParams().getExtras(), getAdNetworkParams().getAdListener(), blockReasons, new HashSet<>());
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onAdDisplayed() {
    }

}
