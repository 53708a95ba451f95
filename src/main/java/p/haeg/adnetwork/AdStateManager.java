/*
 * Tracks URLs seen in an ad WebView, decides for each one whether to block or report it, and
 * records the outcome in an AdResult. URLs come in as a string set through blockUrls or as a JSON
 * array of url/type/args objects through processJsonUrls. Both routes feed processUrlArray. It
 * skips URLs already in reportedUrls, asks DetectionSetProvider.evaluate for an action and
 * notifies the WebViewCallback. Once blockingResult is set or the listener reports the ad as
 * blocked, every entry point returns early. lastHtml is taken once from a tagged entry's args and
 * handed to the listener.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdStateManager {
    /**
     * Every URL given any of the three actions. A later entry for one of these URLs counts as
     * found without being evaluated again.
     */
    public final Set<String> blockedUrls = ConcurrentHashMap.newKeySet();
    /**
     * Every URL that has passed the filter in processUrlArray, whatever its verdict. It is the
     * dedupe set that keeps a URL from being evaluated twice.
     */
    public Set<String> reportedUrls = ConcurrentHashMap.newKeySet();
    public DetectionSetProvider settings;
    public WebViewCallback listener;
    public AdResult adResult = new AdResult(AdStateResult.UNKNOWN);
    /**
     * The first BLOCK_AND_SEND result. Once it is set, blockUrls, processJsonUrls and
     * processUrlArray all short-circuit. reportingResult likewise keeps the first REPORT_AND_SEND
     * result.
     */
    public AdCallbackPayload blockingResult = null;
    public AdCallbackPayload reportingResult = null;
    public String lastHtml;
    /** Told by the ad's impression when the ad closes: the state of this ad is dropped. */
    public final AdCallback adCallback = new AdCallback() {
        @Override
        public void onRenderReady() {
        }

        @Override
        public void onAdClosed() {
            releaseAll();
        }
    };


    public AdStateManager(DetectionSetProvider settings, WebViewCallback listener) {
        // A null settings argument is replaced by a default instance, so evaluate is available
        // until reset nulls it.
        this.settings = settings == null ? new DetectionSetProvider() : settings;
        this.listener = listener;
    }

    public AdResult getAdResult() {
        return adResult;
    }

    public void releaseAll() {
        blockedUrls.clear();
        reportedUrls.clear();
        if (settings != null) {
            settings.release();
        }
        adResult.releaseResources();
    }

    /**
     * Unlike releaseAll, this also detaches the listener and destroys settings. processUrlArray
     * then returns false as soon as it reaches a URL that needs evaluating.
     */
    public void reset() {
        this.listener = null;
        blockedUrls.clear();
        reportedUrls.clear();
        if (settings != null) {
            settings.destroy();
            settings = null;
        }

        adResult.releaseResources();
    }

    public boolean blockUrls(WeakReference<WebView> webViewRef, Set<String> urls) {
        // A known block returns true, the same as a found URL.
        if (blockingResult != null || (listener != null && listener.isEnabled()))
            return true;

        if (webViewRef == null || webViewRef.get() == null || urls == null || urls.isEmpty())
            return false;

        // Works on a copy, so the caller's set is left unchanged. For example, {a, b} with a
        // already seen becomes [{"url":"b"}].
        Set<String> filtered = new HashSet<>(urls);
        filtered.removeAll(reportedUrls);

        if (filtered.isEmpty())
            return false;

        try {
            JSONArray urlArray = new JSONArray();
            for (String url : filtered) {
                JSONObject urlObj = new JSONObject();
                urlObj.put("url", url);
                urlArray.put(urlObj);
            }
            return processUrlArray(webViewRef, urlArray);
        } catch (JSONException e) {
            return false;
        }
    }

    public final void handleHtmlResponse(WeakReference<WebView> ref, String arguments) {
        // The HTML is captured only once. optString gives "" for a missing key, so a later call
        // can still capture it.
        if (!TextUtils.isEmpty(lastHtml) || TextUtils.isEmpty(arguments)) {
            return;
        }
        try {
            final JSONObject obj = new JSONObject(arguments);
            lastHtml = obj.optString("html");
            if (!TextUtils.isEmpty(lastHtml) && listener != null) {
                listener.injectScript(ref, lastHtml);
            }
        } catch (JSONException e) {
            Logger2.log(e);
        }
    }

    public void processJsonUrls(WeakReference<WebView> webViewRef, String json) {
        // A payload starting with "null" is ignored, and malformed JSON is dropped silently.
        if (webViewRef == null || json.startsWith("null") || blockingResult != null || (listener != null && listener.isEnabled()))
            return;

        try {
            JSONArray urlArray = new JSONArray(json);
            processUrlArray(webViewRef, urlArray);
        } catch (JSONException ignored) {
        }
    }

    public boolean processUrlArray(final WeakReference<WebView> webViewRef, final JSONArray urls) {
        if (blockingResult != null || (listener != null && listener.isEnabled()))
            return true;

        // Taken before the loop, which may set reportingResult. It stops a second report being
        // sent for the same ad.
        boolean wasReportedEarlier = reportingResult != null;

        if (webViewRef == null || webViewRef.get() == null || urls.length() < 1)
            return false;

        boolean urlFound = false;
        try {
            Set<String> newUrls = new HashSet<>();
            JSONArray filteredUrls = new JSONArray();
            // Duplicate URLs within one array collapse in newUrls, but each entry stays in
            // filteredUrls. A second entry whose URL got a verdict is then counted as found.
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.getJSONObject(i).optString("url");
                if (!reportedUrls.contains(url)) {
                    newUrls.add(url);
                    filteredUrls.put(urls.getJSONObject(i));
                }
            }

            if (newUrls.isEmpty()) return false;

            // URLs are marked as seen before evaluation. A URL is therefore never evaluated again,
            // even if this call returns early.
            reportedUrls.addAll(newUrls);

            boolean needsBlock = false;
            Set signalsToBlock = new HashSet<>();
            Set signalsToReport = new HashSet<>();
            List resultsToBlock = new ArrayList<>();
            List resultsToReport = new ArrayList<>();

            for (int i = 0; i < filteredUrls.length(); i++) {
                final JSONObject jsonObject = filteredUrls.getJSONObject(i);
                final String url = jsonObject.optString("url");
                final String tag = jsonObject.optString("type");

                if (blockedUrls.contains(url)) {
                    urlFound = true;
                    continue;
                }

                // After reset this returns false, dropping any urlFound set earlier in the loop,
                // while the URLs stay marked as seen.
                if (settings == null) return false;

                final AdCallbackPayload result = settings.evaluate(url, jsonObject.optString("type", null));

                // BLOCK_ONLY blocks without sending results. BLOCK_AND_SEND queues the result and
                // reason for blocking. REPORT_AND_SEND queues them for reporting and does not
                // count as found. Any other action adds nothing.
                switch (result.getAction()) {
                    case BLOCK_ONLY:
                        blockedUrls.add(url);
                        urlFound = true;
                        needsBlock = true;
                        break;
                    case BLOCK_AND_SEND:
                        if (blockingResult == null) blockingResult = result;
                        blockedUrls.add(url);
                        resultsToBlock.add(result);
                        signalsToBlock.add(result.getReason());
                        urlFound = true;
                        break;
                    case REPORT_AND_SEND:
                        if (reportingResult == null) reportingResult = result;
                        blockedUrls.add(url);
                        signalsToReport.add(result.getReason());
                        resultsToReport.add(result);
                        break;
                }

                // Tags are handled after the verdict, whatever it was. Only entries skipped as
                // already blocked miss this.
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equalsIgnoreCase("autoplay")) {
                        if (listener != null) {
                            listener.setContent(url);
                        }
                    } else if (tag.equalsIgnoreCase("amazon")) {
                        handleHtmlResponse(webViewRef, jsonObject.getString("args"));
                    }
                }
            }

            // Without a listener, the URL sets are updated but adResult reasons and state stay
            // unchanged.
            if (listener == null) return urlFound;

            adResult.blockReasons.addAll(signalsToBlock);
            adResult.reportReasons.addAll(signalsToReport);

            if (!resultsToBlock.isEmpty()) {
                // When there are block results, the listener receives them together with a task.
                // The task stops the ad, marks the result BLOCKED and reports the reasons.
                listener.scanViews(webViewRef, resultsToBlock, new TaskRunnable(() -> {
                    if (listener != null) {
                        if (!signalsToBlock.isEmpty()) {
                            listener.onBlockStart();
                            adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                            listener.blockWebView(webViewRef, signalsToBlock);
                        } else if (!resultsToReport.isEmpty()) {
                            if (!wasReportedEarlier && !listener.isBlocking()) {
                                listener.scanViewsWithOptions(webViewRef, resultsToReport, false, false);
                            }
                            adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                            listener.blockWebViewWithReasons(webViewRef, signalsToBlock, signalsToReport);
                        }
                    }
                }));
            } else {
                // With no block results, the report is marked and sent once. onBlockOnly then
                // follows for local blocks, and onAdReported for any report reasons.
                if (!resultsToReport.isEmpty()) {
                    adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                    if (!wasReportedEarlier && !listener.isBlocking()) {
                        listener.scanViewsWithOptions(webViewRef, resultsToReport, false, false);
                    }
                }

                if (needsBlock) {
                    listener.attachWebView(webViewRef);
                }
                if (!signalsToReport.isEmpty()) {
                    listener.blockWebViewWithReasons(webViewRef, signalsToBlock, signalsToReport);
                }
            }

            return urlFound;
        } catch (JSONException e) {
            Logger2.log(e);
        }
        // Reached only after a JSONException. It returns urlFound as it stood when parsing failed.
        return urlFound;
    }
}
