/*
 * Turns verification outcomes and ad incidents into callbacks for the mediation listener and the
 * publisher's AHListener. Two flags gate delivery: once an incident has been reported or the ad is
 * closed, analyzed callbacks stop, and onAdBlocked fires only for the first incident. Publisher
 * callbacks run on the main thread. Incidents on full-screen ads that may still be replaced are
 * delayed 800 ms.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.diagnostic.AHAdAnalyzedResult;
import com.appharbr.sdk.engine.listeners.AHAnalyze;
import com.appharbr.sdk.engine.listeners.AHIncident;
import com.appharbr.sdk.engine.listeners.AHListener;
import com.appharbr.sdk.engine.listeners.AdAnalyzedInfo;
import com.appharbr.sdk.engine.listeners.AdIncidentInfo;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdEventListener {

    /**
     * Set by the first reportIncident call with a non-empty incident set; it suppresses later
     * analyzed and blocked callbacks.
     */
    public AtomicBoolean incidentReported;
    /**
     * Set by markClosed or dispose. It is read when the callback runs, so a close during the delay
     * changes the delivered shouldLoadNewAd.
     */
    public AtomicBoolean closed;

    public AdEventListener() {
        initState();
    }

    public void resetState() {
        initState();
    }

    public void restart() {
        initState();
    }

    public final void initState() {
        // New objects replace the old ones rather than being reset in place, so all three reset
        // methods start a clean cycle.
        incidentReported = new AtomicBoolean(false);
        closed = new AtomicBoolean(false);
    }

    public void dispose() {
        markClosed();
    }

    public void markClosed() {
        closed.set(true);
    }

    /** The ad is on screen (again): it is no longer closed. */
    public void markShown() {
        closed.set(false);
    }

    public void reportNotVerified(Object adView, AdFormat adType, AdSdk adSdk, String adUnitId, DirectMediationAdNotVerifyReason reason, MediationEventListener listener, AHListener adListener) {
        if (listener != null) {
            // The mediation listener is told on every call, whatever the flags or format.
            listener.onAdNotVerified(adView, adType, reason, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
        }
        // Native ads never get an analyzed callback, and neither does an ad that is already closed
        // or already blocked.
        if (!closed.get() && !incidentReported.get() && adType != AdFormat.NATIVE) {
            AHAdAnalyzedResult analyzedResult = toAnalyzedResult(reason);
            AdAnalyzedInfo analyzedInfo = new AdAnalyzedInfo(analyzedResult);
            analyzedInfo.setView(adView);
            analyzedInfo.setAdFormat(adType);
            analyzedInfo.setUnitId(adUnitId);
            analyzedInfo.setAdNetwork(adSdk);
            if (adListener instanceof AHAnalyze) {
                // Only listeners that implement AHAnalyze receive analysis results; others are
                // skipped without notice.
                ClassAvailability.runOnUiThread(() -> {
                    ((AHAnalyze) adListener).onAdAnalyzed(analyzedInfo);
                    onAnalyzed(analyzedInfo);
                });
            }
        }
    }

    public void reportVerified(Object adView, AdFormat adType, AdSdk adSdk, String adUnitId, MediationEventListener listener, AHListener adListener) {
        if (listener != null) {
            listener.onAdVerified(adView, adType, adSdk.getId(), adSdk.getName(), System.currentTimeMillis());
        }
        if (!closed.get() && !incidentReported.get() && adType != AdFormat.NATIVE) {
            AHAdAnalyzedResult analyzedResult = AHAdAnalyzedResult.ANALYZED_SUCCESSFULLY_ON_AD_LOAD;
            AdAnalyzedInfo analyzedInfo = new AdAnalyzedInfo(analyzedResult);
            analyzedInfo.setView(adView);
            analyzedInfo.setAdFormat(adType);
            analyzedInfo.setUnitId(adUnitId);
            analyzedInfo.setAdNetwork(adSdk);
            if (adListener instanceof AHAnalyze) {
                ClassAvailability.runOnUiThread(() -> {
                    ((AHAnalyze) adListener).onAdAnalyzed(analyzedInfo);
                    onAnalyzed(analyzedInfo);
                });
            }
        }
    }

    public void reportIncident(Object adView, AdFormat AdFormat, AdSdk AdSdk, String giveMeCreativeId, String giveMeAdUnitId, AHListener AHListener,
                               MediationEventListener eventListener, Set<AdBlockReason> incident, Set<AdBlockReason> report) {
        // With both sets empty nothing is reported, and a report-only call leaves incidentReported
        // unchanged.
        if (!incident.isEmpty() || !report.isEmpty()) {
            // The snapshot is taken before the flag is set, so the delayed block can tell whether
            // this is the first incident.
            boolean incidentReportedNow = incidentReported.get();
            if (!incident.isEmpty()) {
                incidentReported.set(true);
            }
            boolean shouldLoadNewAd;
            if (eventListener != null) {
                // When a mediation listener is present it alone receives the incident, and the
                // AHListener path below is skipped.
                eventListener.onAdIncident(adView, AdFormat, giveMeAdUnitId, AdSdk.getId(), AdSdk.getName(), !TextUtils.isEmpty(giveMeCreativeId) ? giveMeCreativeId : "", incident.toArray(new AdBlockReason[0]), report.toArray(new AdBlockReason[0]), System.currentTimeMillis());
            } else if (AHListener != null) {
                // Formats that are not full-screen always allow loading a new ad; full-screen ones
                // allow it only while still open.
                shouldLoadNewAd = AdFormat.isFullScreenFormat() ? !closed.get() : true;
                AdIncidentInfo AdIncidentInfo = new AdIncidentInfo(incident.toArray(new AdBlockReason[0]), report.toArray(new AdBlockReason[0]), shouldLoadNewAd);
                AdIncidentInfo.setView(adView);
                AdIncidentInfo.setAdFormat(AdFormat);
                AdIncidentInfo.setUnitId(giveMeAdUnitId);
                AdIncidentInfo.setAdNetwork(AdSdk);
                AdIncidentInfo.setCreativeId(giveMeCreativeId);
                ClassAvailability.runOnUiThreadDelayed(() -> {
                    // Example: a first incident on an open interstitial gives shouldLoadNewAd
                    // true, an 800 ms delay, then onAdBlocked. A second incident skips onAdBlocked
                    // because incidentReportedNow is true.
                    if (!incident.isEmpty() && !incidentReportedNow) {
                        AdIncidentInfo.setShouldLoadNewAd(AdFormat.isFullScreenFormat() ? !closed.get() : true);
                        AHListener.onAdBlocked(AdIncidentInfo);
                        onIncident(AdIncidentInfo);
                    }

                    if (AHListener instanceof AHIncident) {
                        // AHIncident listeners get true only when there is a real incident and a
                        // new ad was allowed when the call was made; report-only calls always get
                        // false.
                        AdIncidentInfo.setShouldLoadNewAd(incident.isEmpty() || !shouldLoadNewAd ? false : true);
                        ((AHIncident) AHListener).onAdIncident(AdIncidentInfo);
                    }
                }, getIncidentDelay(shouldLoadNewAd, AdFormat));
            }
        }
    }

    public final long getIncidentDelay(boolean shouldLoadNewAd, AdFormat AdFormat) {
        // Example: an open interstitial with shouldLoadNewAd true gives 800; a banner, or a closed
        // full-screen ad, gives 0.
        return shouldLoadNewAd && AdFormat.isFullScreenFormat() ? 800L : 0L;
    }

    public final AHAdAnalyzedResult toAnalyzedResult(DirectMediationAdNotVerifyReason reason) {
        // Only a timeout or a deferred display validation means analysis still happens on display;
        // any other reason is treated as unsupported.
        switch (reason) {
            case TIMEOUT:
            case AD_VALIDATED_ON_DISPLAY:
                return AHAdAnalyzedResult.WILL_ANALYZE_ON_DISPLAY;
            default:
                return AHAdAnalyzedResult.NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH;
        }
    }

    public final void onAnalyzed(AdAnalyzedInfo analyzedInfo) {

    }

    public final void onIncident(AdIncidentInfo adIncidentInfo) {

    }

}
