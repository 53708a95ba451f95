package p.haeg.adnetwork;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The impression of an ad that is verified from the data read out of its ad object (not from a WebView's page): the
 * verifier hands it that data, the detections found in it and the blocks and force closes it decides, and it sends
 * them to the backend as the ad's impression and reports.
 */
public class VerificationSession<T> extends WebAdImpression {
    public final AdMarkup request;
    public final boolean hasMediationListener;
    public boolean fullscreenLoaded;
    public JSONObject adData;

    public VerificationSession(AdMarkup request, AdNetworkAdapter adAdapter, AdDataListener listener, AdFormat format, T adObject,
                               EventBus2 eventBus, boolean hasMediationListener, boolean enabled) {
        super(format, adObject, eventBus, false, enabled, false);
        this.request = request;
        this.hasMediationListener = hasMediationListener;
        this.payloadProcessor = listener;
        setAdAdapter(adAdapter);
    }

    /** Starts the impression of the ad, from what the verifier's request says of it. */
    @Override
    public void initialize(String adUnitId, AdNetworkAdapter adAdapter, AdType2 adType, AdDataListener payloadListener) {
        super.initialize(adUnitId, adAdapter, adType, payloadListener);
        if (request != null) {
            impression = new AdMarkup(request, impression.getImpressionId());
        }
    }

    public void onFullscreenAdLoaded() {
        fullscreenLoaded = true;
    }

    /** The ad's data was read out: the impression carries it and is recorded. */
    public void onAdDataExtracted(Object ad, JSONObject data) {
        adData = data;
        if (impression == null || adAdapter == null) return;
        impressionRecorded.set(true);
        pushImpressionData();
        impression.setAdId(adAdapter.resolveAdId(ad));
        impression.setAdContent(data != null ? data.toString() : null);
        eventDispatcher.post(AdEventType.ON_PARAMS_READY, impression);
        try {
            sendRecordedEvent(impression);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /** Reports a detection in the ad's data, as a block or a report only. */
    public void reportDetection(Object ad, JSONObject data, AdCallbackPayload detection, boolean isBlock, boolean isSample) {
        if (impression == null) return;
        AdMarkup report = new AdMarkup(impression, impression.getImpressionId());
        report.setAdContent(data != null ? data.toString() : null);
        report.setCallbackPayload(detection);
        try {
            sendImpressionRequest(isBlock, isSample, report);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /** The full-screen ad was blocked: it is closed as soon as it shows. */
    public void blockFullscreenAd() {
        closeAd(null, new TaskRunnable(() -> { }));
    }

    /** The ad in this WebView was blocked: its page is blanked. */
    public void blockWebView(WeakReference<WebView> webViewRef) {
        closeAd(webViewRef, new TaskRunnable(() -> { }));
    }

    /** The full-screen ad stayed longer than its limit and was closed: it is reported as blocked for that. */
    public void reportForceClose(long durationSeconds) {
        reportDetection(adObject, adData, new AdCallbackPayload(String.valueOf(durationSeconds), Decision.BLOCK_AND_SEND,
                AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD), true, false);
    }

    public void pause() {
        if (impression != null) onPause();
    }

    public void finish() {
        if (impression != null) onStop();
    }

    public void release() {
        onStart();
    }
}
