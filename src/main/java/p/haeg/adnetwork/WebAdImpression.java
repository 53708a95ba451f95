/*
 * Tracks one web-view ad impression and reports it: it fills an AdMarkup with adapter data,
 * fetches the page's URL, creative tag and HTML from the WebView through JavaScript, and sends
 * report requests on the EventBus. A scan runs scanViewsWithOptions, then fetchUrlFromWebView,
 * then fetchTagFromWebView, then sendOrQueue, which may fetch HTML and enrich the data before
 * sendImpression. Each step hands on a TaskRunnable continuation, so every early exit that skips
 * it also ends the chain. Requests wait in pendingEvents until the "duc" flag and the consumed
 * signals allow them out. onStart flushes what it can and drops every reference, so initialize
 * must run again before reuse.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods expect initialize to have set impression and adAdapter, and they return early or
 * skip work while either is null.
 */
public class WebAdImpression implements AdWebController {

    public final long timeoutMillis = 150L;
    /**
     * Replaced by a new AtomicBoolean on each readDucConfig call rather than updated in place;
     * read only through shouldDelayDispatch.
     */
    public AtomicBoolean ducEnabled;
    /**
     * Set once by compareAndSet in injectScriptFlagged so prepareImpression runs at most once
     * until onStart clears it.
     */
    public final AtomicBoolean impressionRecorded = new AtomicBoolean(false);
    public final AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Set by scanViews; while true, attachWebView does not close the ad.
     */
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Keeps closeAd from closing twice until onDestroy clears it.
     */
    public final AtomicBoolean closing = new AtomicBoolean(false);
    /**
     * Paired with htmlCallbacks: true while a getHtml script runs, and callers arriving meanwhile
     * are queued instead of starting a second script.
     */
    public final AtomicBoolean htmlFetching = new AtomicBoolean(false);
    /**
     * Paired with tagCallbacks in the same way, for the getTag script.
     */
    public final AtomicBoolean tagFetching = new AtomicBoolean(false);
    public final AtomicBoolean refreshEnabled;
    public final AdFormat format;
    public final boolean preloadEnabled;
    /**
     * Set from a primitive in the constructor, so it is never null when hideBannerView unboxes it.
     */
    public final Boolean hideOnLoad;
    /**
     * Set by the APP_ON_USER_CONSUMED event; while "duc" is on, no request leaves pendingEvents
     * before this is true.
     */
    public AtomicBoolean consumed = new AtomicBoolean(false);
    /**
     * Set by setResultCallback; until then, non-block reports are held in pendingEvents even with
     * "duc" off.
     */
    public AtomicBoolean userConsumed;
    public Object adObject;
    public AdMarkup impression;
    public AdType2 requestListener;
    public AdCallback listener;
    public EventBus2 eventDispatcher;
    public AdDataListener payloadProcessor;
    public AdNetworkAdapter adAdapter;

    public TaskQueue<TaskRunnable> tagCallbacks = new TaskQueue<>();
    public TaskQueue<TaskRunnable> htmlCallbacks = new TaskQueue<>();
    /**
     * Report and init requests held back by shouldDelayDispatch or userConsumed; posted in order
     * by flushPendingEvents.
     */
    public TaskQueue<RequestBase> pendingEvents = new TaskQueue<>();
    public EventSubscription<Object> consumerSubscription;

    public WebAdImpression(
            AdFormat format,
            Object adObject,
            EventBus2 eventDispatcher,
            boolean preloadEnabled,
            boolean refreshEnabled,
            boolean hideOnLoad
    ) {
        this.format = format;
        this.adObject = adObject;
        this.eventDispatcher = eventDispatcher;
        this.preloadEnabled = preloadEnabled;
        this.refreshEnabled = new AtomicBoolean(refreshEnabled);
        this.userConsumed = new AtomicBoolean(false);
        this.hideOnLoad = hideOnLoad;
        // Reads the "duc" flag now so shouldDelayDispatch has a value before any request is built.
        readDucConfig();
    }

    /**
     * Copies the adapter's class, config, SDK and placement plus the format and listener into the
     * impression before it is reported.
     */
    public final void pushImpressionData() {
        if (impression == null) return;
        // No adAdapter check here: callers must have set the adapter whenever impression is
        // non-null, as initialize does.
        impression.setAdapterClass(adAdapter.getAdapterClass());
        impression.setAdFormatConfig(adAdapter.getAdFormatConfig());
        impression.setRequestListener(requestListener);
        impression.setAdFormat(format);
        impression.setRequestedAdFormat(format);
        impression.setSdk(adAdapter.getSdk());
        impression.setNetworkPlacement(adAdapter.getNetworkPlacement());
        impression.setAdSdk(adAdapter.getAdSdk());
    }

    /**
     * Posts ON_PARAMS_READY to this instance's dispatcher and then sends the init request, both on
     * a background task.
     */
    public final void notifyParamsReady(WeakReference<WebView> webViewWeakReference) {
        if (webViewWeakReference == null || webViewWeakReference.get() == null || impression == null) return;

        TaskExecutor.getInstance().execute(new TaskRunnable(() -> {
            // Checked again inside the task because the WebView may be collected between
            // scheduling and running.
            if ((webViewWeakReference != null) && webViewWeakReference.get() != null) {
                AdNetworkAdapter adAdapter = this.adAdapter;
                if ((adAdapter != null)) {
                    // The ad id is resolved from the live WebView just before the events go out,
                    // so both events carry it.
                    this.impression.setAdId(adAdapter.resolveAdId(webViewWeakReference.get()));
                    try {
                        eventDispatcher.post(AdEventType.ON_PARAMS_READY, this.impression);
                        sendRecordedEvent(this.impression);
                    } catch (JSONException e) {
                        Logger2.logException(e);
                    }
                }
            }
        }));
    }

    /**
     * Order matters: engine start, then impression data, then the params-ready events, which
     * ignored GAM creatives never get.
     */
    public final void prepareImpression(WeakReference<WebView> webViewWeakReference) {
        AppHarbrManager.INSTANCE.startInit();
        pushImpressionData();
        if (!isDuplicateGamImpression()) {
            notifyParamsReady(webViewWeakReference);
        }
    }

    /**
     * Sends a sample scan only for a live WebView and a ready adapter, when the ad is not blocked
     * and its format is supported; otherwise it does nothing.
     */
    public final void sendSampleIfNeeded(WeakReference<WebView> webViewWeakReference) {
        if (webViewWeakReference == null || webViewWeakReference.get() == null
                || impression == null
                || adAdapter == null
                || adAdapter.isAdBlocked(impression)
                || !adAdapter.isReady()
                || !ClassAvailability.isSupportedFormat(format)) return;

        TaskExecutor.getInstance().execute(new TaskRunnable(() -> {
            if (SampleAdDataHandler.getInstance().shouldSendSample(impression)) {
                // Runs a sample scan: no callback payloads, isBlock false, isSample true and no
                // continuation.
                scanViewsWithOptions(webViewWeakReference, new ArrayList<>(), false, true, null);
            }
        }));
    }

    /** True when this task starts the fetch; false when a running fetch took it, to release it with its result. */
    private static boolean startOrQueue(TaskQueue<TaskRunnable> callbacks, AtomicBoolean fetching, TaskRunnable taskRunnable) {
        // Locks the queue so the flag check and the enqueue can't interleave with releaseQueued
        // clearing the same queue.
        synchronized (callbacks) {
            if (fetching.get()) {
                callbacks.add(taskRunnable);
                return false;
            }
            fetching.set(true);
            return true;
        }
    }

    /** Runs this task and every one queued while the fetch ran, then ends the fetch. */
    private static void releaseQueued(TaskQueue<TaskRunnable> callbacks, AtomicBoolean fetching, TaskRunnable taskRunnable) {
        synchronized (callbacks) {
            // The starter's task goes last: if A started the fetch and B and C queued behind it,
            // the order run is B, C, then A.
            callbacks.add(taskRunnable);
            for (int i = 0; i < callbacks.size(); i++) {
                TaskExecutor.getInstance().execute(callbacks.get(i));
            }
            callbacks.clear();
            // Reset inside the lock, so a caller that comes after the release starts a fresh fetch
            // and is not left in a queue already drained.
            fetching.set(false);
        }
    }

    /**
     * Sets the impression's tag, then runs taskRunnable; a tag already set, or the adapter's
     * creative id, avoids running any script.
     */
    public final void fetchTagFromWebView(WeakReference<WebView> webViewWeakReference, TaskRunnable taskRunnable) {
        if (impression == null || !TextUtils.isEmpty(impression.getTag())) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        // With no adapter this is empty, which falls into the else branch, and its adapter check
        // then runs the task at once.
        String creativeId = adAdapter != null ? adAdapter.getCreativeId() : "";

        if (!TextUtils.isEmpty(creativeId)) {
            this.impression.setTag(creativeId);
            TaskExecutor.getInstance().execute(taskRunnable);
        } else {
            // Without a live WebView or adapter there is nothing to query, so the continuation
            // runs with the tag still empty.
            if ((webViewWeakReference == null || webViewWeakReference.get() == null) || adAdapter == null) {
                TaskExecutor.getInstance().execute(taskRunnable);
                return;
            }

            // A fetch is already running; its result also releases this task
            if (!startOrQueue(tagCallbacks, tagFetching, taskRunnable)) return;

            // evaluateJavascript must run on the UI thread, hence runOnUiThread below; the result
            // comes back through JsResultCallback.
            Runnable fetchTask = () -> webViewWeakReference.get().evaluateJavascript("window.getTag();", new JsResultCallback<>(tagResult -> {
                try {
                    if (impression != null && !ActivityHelper.isBlank(tagResult)) {
                        JSONObject jsonObject = new JSONObject(tagResult);
                        // optString returns "" for a missing key, so a result without "ltag" sets
                        // an empty line-item tag; only the text "null" is skipped.
                        String lineItemId = jsonObject.optString("ltag");
                        if (!lineItemId.equalsIgnoreCase("null")) {
                            impression.setLineItemTag(lineItemId);
                        }

                        // For {"ltag":"null","tag":"abc"} the line-item tag is left as is and the
                        // tag becomes "abc".
                        String creativeTag = jsonObject.optString("tag", "");
                        if (!TextUtils.isEmpty(creativeTag)
                                && !creativeTag.equalsIgnoreCase("null")) {
                            impression.setTag(creativeTag);
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
                // Outside the try, so queued tasks still run and the flag resets when the result
                // is blank or is not a JSON object.
                releaseQueued(tagCallbacks, tagFetching, taskRunnable);
            }));

            ClassAvailability.runOnUiThread(fetchTask);
        }
    }

    public void readDucConfig() {
        ducEnabled = new AtomicBoolean(MediationHub.INSTANCE.getBlockListHolder().getBoolean("duc"));
    }

    /**
     * Re-reads only the "duc" flag; other settings keep their constructor values.
     */
    public void reloadConfig() {
        readDucConfig();
    }

    /**
     * Posts every held request in the order it was queued and then empties the queue; the caller
     * decides whether delay rules allow it.
     */
    public void flushPendingEvents() {
        pendingEvents.size();
        for (int i = 0; i < pendingEvents.size(); i++) {
            RequestBase event = pendingEvents.get(i);
            EventBus.getInstance().post(event);
        }
        pendingEvents.clear();
    }

    /**
     * Makes the banner container visible only if it is INVISIBLE, undoing hideBannerView; a GONE
     * container is left alone, and block-all mode keeps it hidden.
     */
    public void showBannerIfHidden() {
        if (format != AdFormat.BANNER) return;
        if (AppHarbrManager.INSTANCE.isBlockAll()) return;
        Runnable showView = () -> {
            if (adAdapter != null
                    && adAdapter.getAdContainer() != null
                    && adAdapter.getAdContainer().getVisibility() == View.INVISIBLE) {
                adAdapter.getAdContainer().setVisibility(View.VISIBLE);
            }
        };
        ClassAvailability.runOnUiThread(showView);
    }

    /**
     * Hides the banner again under the same banner-only and hideOnLoad rules as hideBannerView.
     */
    public void resetBannerVisibility() {
        hideBannerView();
    }

    public void setRequestListener(AdType2 listener) {
        this.requestListener = listener;
    }

    /**
     * Must run before scanning: creates the impression for this ad unit and subscribes to the
     * consumed event that onStart later unsubscribes.
     */
    public void initialize(String adUnitId, AdNetworkAdapter adAdapter, AdType2 requestListenerRef, AdDataListener payloadListener) {
        setAdAdapter(adAdapter);
        this.impression = new AdMarkup(adUnitId, adAdapter.getAdSdk());
        impression.setRequestedAdFormat(format);
        impression.setSdk(adAdapter.getSdk());
        this.requestListener = requestListenerRef;
        this.payloadProcessor = payloadListener;
        consumerSubscription = new EventSubscription<>(AdEventType.APP_ON_USER_CONSUMED, this::onConsumedEvent);
        AppHarbrManager.INSTANCE.getEventBus().subscribe(consumerSubscription);
        // In block-all mode the banner is hidden from the start; showBannerIfHidden will not
        // reveal it while that mode is on.
        if (AppHarbrManager.INSTANCE.isBlockAll()) hideBannerView();
    }

    /**
     * Copies the scanned fields into the impression and reports it, then runs taskRunnable;
     * ignored GAM creatives return without running it.
     */
    public final void sendImpression(WeakReference<WebView> webViewWeakReference, List<AdCallbackPayload> callbackParams, boolean isBlock, boolean isSample, AdMarkup scanParams, TaskRunnable taskRunnable) {
        if (isDuplicateGamImpression()) return;
        if ((webViewWeakReference == null || webViewWeakReference.get() == null) || adAdapter == null || impression == null) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        impression.setAdId(adAdapter.resolveAdId(webViewWeakReference.get()));
        // scanParams must be non-null; sendOrQueue passes either the impression itself or the
        // enriched result.
        impression.setTag(scanParams.getTag());
        impression.setLineItemTag(scanParams.getLineItemTag());
        impression.setHtml(scanParams.getHtml());
        impression.setUrl(scanParams.getUrl());

        try {
            // Sample scans report the shared impression directly and mark the request as a
            // mediation request, so its callback saves the sample.
            if (isSample) {
                sendImpressionRequest(isBlock, true, impression);
            } else if (callbackParams.isEmpty()) {
                // No payload means no report, and taskRunnable is skipped too, so a block
                // continuation set up by sendOrQueue never closes the ad.
                return;
            } else {
                // A copy keyed by the same impression id carries the payload, so the shared
                // impression is not changed; with three payloads only the first is sent.
                AdMarkup scanParamsClone = new AdMarkup(impression, impression.getImpressionId());
                scanParamsClone.setCallbackPayload(callbackParams.get(0));
                sendImpressionRequest(isBlock, false, scanParamsClone);
            }
            TaskExecutor.getInstance().execute(taskRunnable);
        } catch (JSONException e) {
            Logger2.logException(e);
        }
    }

    /**
     * Hides the banner container only for BANNER format with hideOnLoad set; visibility changes
     * are posted to the UI thread.
     */
    public void hideBannerView() {
        if (format != AdFormat.BANNER) return;
        if (hideOnLoad) {
            ClassAvailability.runOnUiThread(() -> {
                if (adAdapter != null && adAdapter.getAdContainer() != null) {
                    adAdapter.getAdContainer().setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Works like fetchTagFromWebView but for HTML and with no adapter shortcut: an impression with
     * HTML already set skips the script.
     */
    public final void fetchHtmlFromWebView(WeakReference<WebView> webViewWeakReference, TaskRunnable taskRunnable) {
        if (impression == null || !TextUtils.isEmpty(impression.getHtml())) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        if (webViewWeakReference == null || webViewWeakReference.get() == null || adAdapter == null) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        // When another getHtml script is running, this task waits in htmlCallbacks and runs when
        // that result arrives.
        if (!startOrQueue(htmlCallbacks, htmlFetching, taskRunnable)) return;
        Runnable fetchTask = () -> webViewWeakReference.get().evaluateJavascript("window.getHtml();", new JsResultCallback<>(htmlResult -> {
            try {
                // A blank result or a JSON error leaves the HTML unset, but the queued tasks are
                // still released below.
                if (!ActivityHelper.isBlank(htmlResult)) {
                    JSONObject jsonObject = new JSONObject(htmlResult);
                    String htmlRes = jsonObject.optString("html");
                    if (impression != null
                            && !htmlRes.equalsIgnoreCase("null")) {
                        impression.setHtml(htmlRes);
                    }
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
            releaseQueued(htmlCallbacks, htmlFetching, taskRunnable);
        }));

        ClassAvailability.runOnUiThread(fetchTask);
    }

    /**
     * Replaces impression with a new AdMarkup built from the current one, so code still holding
     * the old object no longer sees later changes.
     */
    @Override
    public void onPause() {
        this.impression = new AdMarkup(this.impression);
    }

    /**
     * Clears the state flags, which also lets closeAd run again.
     */
    @Override
    public void onDestroy() {
        ready.set(false);
        loaded.set(false);
        closing.set(false);
    }

    /**
     * Unlike the tag and HTML fetches, concurrent calls are not merged: each one runs its own
     * script.
     */
    public final void fetchUrlFromWebView(WeakReference<WebView> webViewWeakReference, TaskRunnable taskRunnable) {
        if (webViewWeakReference == null || webViewWeakReference.get() == null || impression == null || !TextUtils.isEmpty(impression.getUrl())) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        Runnable fetchTask = () -> webViewWeakReference.get().evaluateJavascript("window.location.href", new JsResultCallback<>(urlResult -> {
            if (impression == null) {
                TaskExecutor.getInstance().execute(taskRunnable);
                return;
            }
            // An empty script result falls back to the WebView's own getUrl value.
            if (!TextUtils.isEmpty(urlResult)) {
                impression.setUrl(urlResult);
            } else {
                impression.setUrl(webViewWeakReference.get().getUrl());
            }
            TaskExecutor.getInstance().execute(taskRunnable);
        }));
        ClassAvailability.runOnUiThread(fetchTask);
    }

    public void setAdAdapter(AdNetworkAdapter adAdapter) {
        this.adAdapter = adAdapter;
    }

    /**
     * True only for a GAM adapter whose impression's creative id is in the configured ignore list;
     * any null along the way gives false.
     */
    public boolean isDuplicateGamImpression() {
        return adAdapter != null
                && adAdapter.getSdk() == AdSdk.GAM
                && AppHarbrManager.INSTANCE.getConfiguration() != null
                && impression != null
                && AppHarbrManager.INSTANCE.getConfiguration().getIgnoredCreativeIds().contains(impression.getCreativeId());
    }

    @Override
    public void setListener(AdCallback adCallback) {
        this.listener = adCallback;
    }

    /**
     * Ignored until initialize has created the impression.
     */
    public void applySignal(AdSignal adSignal) {
        if (impression != null) {
            impression.setAdSignal(adSignal);
        }
    }

    /**
     * Stores content as the URL, records the impression once, and, for real content scripts only,
     * starts the HTML and tag fetches and the sample scan.
     */
    @Override
    public void injectScriptFlagged(WeakReference<WebView> webViewWeakReference, String content, boolean isRealContentScript) {
        if (impression != null && !TextUtils.isEmpty(content)) {
            impression.setUrl(content);
        }

        if (impressionRecorded.compareAndSet(false, true)) {
            prepareImpression(webViewWeakReference);
        }

        if (!isRealContentScript) return;

        // With preload, HTML and tag are fetched now with no-op continuations; the sample check
        // waits for the tag fetch.
        if (preloadEnabled) {
            fetchHtmlFromWebView(webViewWeakReference, new TaskRunnable(() -> {

            }));
            fetchTagFromWebView(webViewWeakReference, new TaskRunnable(() -> sendSampleIfNeeded(webViewWeakReference)));
        } else {
            sendSampleIfNeeded(webViewWeakReference);
            // Without preload, the refresh setting still warms HTML and tag in the background so
            // later scans can skip the scripts.
            if (refreshEnabled.get()) {
                TaskExecutor.getInstance().execute(new TaskRunnable(() -> {
                    fetchHtmlFromWebView(webViewWeakReference, new TaskRunnable(() -> {

                    }));
                    fetchTagFromWebView(webViewWeakReference, new TaskRunnable(() -> {

                    }));
                }));
            }
        }
    }

    // While "duc" is on, events wait until the consumed event has arrived
    public boolean shouldDelayDispatch() {
        // With "duc" off this is always false; with it on, requests wait until onConsumedEvent has
        // run.
        return ducEnabled.get() && !consumed.get();
    }

    /**
     * Both this and onConsumedEvent can flush: with "duc" on, the second one to arrive posts the
     * queue; with it off, this call does.
     */
    @Override
    public void setResultCallback(SignalResult<String> signalResult) {
        if (impression != null) impression.setSignalResult(signalResult.getValue());
        userConsumed.set(true);
        if (shouldDelayDispatch()) {
            return;
        }
        flushPendingEvents();
    }

    /**
     * Uses content as the tag and then tries a sample scan, which sees the tag already set.
     */
    @Override
    public void injectScript(WeakReference<WebView> webViewWeakReference, String content) {
        if (impression != null) {
            impression.setTag(content);
            sendSampleIfNeeded(webViewWeakReference);
        }
    }

    /**
     * Builds the scan chain: URL, then tag, then sendOrQueue; an ignored GAM creative stops here
     * without running taskRunnable.
     */
    @Override
    public void scanViewsWithOptions(WeakReference<WebView> webViewWeakReference, List<AdCallbackPayload> callbackParams, boolean isBlock, boolean isSample, TaskRunnable taskRunnable) {
        if (isDuplicateGamImpression()) return;
        if (webViewWeakReference == null || webViewWeakReference.get() == null) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        // A blocking scan hides the banner first, so it stays hidden while the data is fetched and
        // reported.
        if (isBlock) hideBannerView();

        // impression is read when the innermost task runs, so sendOrQueue gets the object the URL
        // and tag were written to.
        fetchUrlFromWebView(webViewWeakReference, new TaskRunnable(() ->
                fetchTagFromWebView(webViewWeakReference, new TaskRunnable(() ->
                        sendOrQueue(webViewWeakReference, callbackParams, isBlock, isSample, impression, taskRunnable)))));
    }

    /**
     * For non-banner formats the ad is closed by notifying the listener and the adapter; banners
     * instead have their WebView cleared on the UI thread.
     */
    public final void closeAd(WeakReference<WebView> webViewWeakReference, TaskRunnable taskRunnable) {
        // A close already in progress runs the continuation at once without notifying the listener
        // again.
        if (closing.get()) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }
        closing.set(true);
        if (listener != null) listener.onAdClosed();

        if (format != AdFormat.BANNER) {
            if (adAdapter != null) adAdapter.onAdShown();
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        if (webViewWeakReference == null || webViewWeakReference.get() == null) {
            TaskExecutor.getInstance().execute(taskRunnable);
            return;
        }

        ClassAvailability.runOnUiThread(() -> {
            // Checked again on the UI thread because the WebView may be collected before this
            // runnable runs.
            if (webViewWeakReference == null || webViewWeakReference.get() == null) {
                TaskExecutor.getInstance().execute(taskRunnable);
                return;
            }
            clearWebView(webViewWeakReference, taskRunnable);
        });
    }

    /**
     * Sample scans are reported at once; other scans first fetch the HTML, and blocking ones close
     * the ad and reshow the banner after sending.
     */
    public final void sendOrQueue(WeakReference<WebView> webViewWeakReference, List<AdCallbackPayload> callbackParams, boolean isBlock, boolean isSample, AdMarkup scanParams, TaskRunnable taskRunnable) {
        if (isSample) {
            // Enrichment is asynchronous; the report goes out with the enriched markup when the
            // callback fires.
            if (payloadProcessor != null) {
                payloadProcessor.enrich(scanParams, processedParams ->
                        sendImpression(webViewWeakReference, callbackParams, isBlock, isSample, processedParams, taskRunnable));
            } else {
                sendImpression(webViewWeakReference, callbackParams, isBlock, isSample, scanParams, taskRunnable);
            }
            return;
        }

        fetchHtmlFromWebView(webViewWeakReference, new TaskRunnable(() -> {
            if (impression != null) {
                // Copies the fetched HTML into the markup being sent; when scanParams is the
                // impression itself this sets it to its own value.
                scanParams.setHtml(impression.getHtml());
            }
            // After a blocked ad is sent, the ad is cleared and the banner is shown again
            if (payloadProcessor != null) {
                payloadProcessor.enrich(scanParams, processedParams ->
                        sendImpression(webViewWeakReference, callbackParams, isBlock, isSample, processedParams, new TaskRunnable(() -> {
                            // When isBlock is false, the caller's taskRunnable is not run on this
                            // path.
                            if (isBlock) {
                                closeAd(webViewWeakReference, taskRunnable);
                                showBannerIfHidden();
                            }
                        })));
            } else {
                sendImpression(webViewWeakReference, callbackParams, isBlock, isSample, scanParams, new TaskRunnable(() -> {
                    if (isBlock) {
                        closeAd(webViewWeakReference, taskRunnable);
                        showBannerIfHidden();
                    }
                }));
            }
        }));
    }

    /**
     * Posts the view-time report right away; it does not pass through pendingEvents.
     */
    public final void sendViewTime(long viewTime) {
        EventBus.getInstance().post(new ReportRequest2(viewTime, impression));
    }

    @Override
    public void onStop() {
        // Throws if onStart has already cleared impression.
        this.impression.markStopped();
    }

    /**
     * Logs only in debug mode, and only for init requests posted directly, not for those queued.
     */
    public void logImpression(AdMarkup scanParams) {
        if (AppHarbrManager.INSTANCE.isDebug()) {
            Logger2.logMessage("Recorded New Impression - \n "
                    + "Impression UUID: " + (scanParams != null ? scanParams.getImpressionId() : "") + "\n "
                    + "AdNetwork: " + (scanParams != null ? scanParams.getAdNetwork() : "") + "\n "
                    + "AdFormat: " + (scanParams != null ? scanParams.getAdFormat() : "") + "\n "
                    + "AdUnitId: " + (scanParams != null ? scanParams.getAdUnitId() : "") + "\n "
                    + "CreativeId: " + (scanParams != null ? scanParams.getCreativeId() : "") + "\n "
                    + "AdView Object HashCode: " + (adObject != null ? adObject.hashCode() : ""));
        }
    }

    /**
     * Marks the ad loaded, so attachWebView won't close it, and runs a blocking, non-sample scan.
     */
    @Override
    public void scanViews(WeakReference<WebView> webViewWeakReference, List<AdCallbackPayload> callbackParams, TaskRunnable taskRunnable) {
        loaded.set(true);
        scanViewsWithOptions(webViewWeakReference, callbackParams, true, false, taskRunnable);
    }

    /**
     * The third argument is false only when this object is a VerificationSession.
     */
    public final void sendImpressionRequest(boolean isBlock, boolean isMediationRequest, AdMarkup adRequestInfo) throws JSONException {
        ReportRequest request = new ReportRequest(isBlock, isMediationRequest, !(this instanceof VerificationSession), adRequestInfo, ReportResponse.class, (result, isSuccessful, errorString) -> {
            if (isMediationRequest) SampleAdDataHandler.getInstance().saveOrUpdateSample(adRequestInfo);
        });
        // Two gates: "duc" on without the consumed event, or a non-block report before
        // setResultCallback; for example, with "duc" off and userConsumed false, a block report
        // posts at once and a non-block one waits.
        if (shouldDelayDispatch()) {
            pendingEvents.add(request);
            return;
        }
        if (!userConsumed.get() && !isBlock) {
            pendingEvents.add(request);
            return;
        }
        EventBus.getInstance().post(request);
    }

    /**
     * Held back only by the "duc" gate; unlike reports, it does not wait for userConsumed.
     */
    public final void sendRecordedEvent(AdMarkup scanParams) throws JSONException {
        InitRequest request = new InitRequest(scanParams, AdRequestInfo.class, (result, isSuccessful, errorString) -> {

        });
        if (shouldDelayDispatch()) {
            pendingEvents.add(request);
            return;
        }
        logImpression(scanParams);
        EventBus.getInstance().post(request);
    }

    /**
     * Must run on the UI thread and needs a live WebView; closeAd calls it from its UI runnable
     * after checking both.
     */
    public void clearWebView(WeakReference<WebView> webViewWeakReference, TaskRunnable taskRunnable) {
        // Replaces the ad with an empty page that defines only a stub function returning null, and
        // loads it with a null history URL.
        webViewWeakReference.get().loadDataWithBaseURL("about:blank", "<!doctype HTML>" +
                "<html>" +
                "<head>" +
                "<script>" +
                "function AFMA_updateActiveView() { return null; }" +
                "</script>" +
                "</head>" +
                "<body>" +
                "</body>" +
                "</html>", "text/html", "UTF-8", null);
        TaskExecutor.getInstance().execute(taskRunnable);
    }

    @Override
    public void attachWebView(WeakReference<WebView> webViewWeakReference) {
        if (loaded.get()) return;
        closeAd(webViewWeakReference, null);
    }

    /**
     * Treats id as the view time: enriches the impression first when a processor is set, then
     * sends it.
     */
    @Override
    public void setDelay(long id) {
        if (payloadProcessor != null) {
            payloadProcessor.enrich(impression, (scanResult) -> {
                try {
                    // Runs in the enrichment callback; if impression has been cleared by then, the
                    // exception is caught and logged.
                    impression.setProcessedData(scanResult.getProcessedData());
                    sendViewTime(id);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            });
        } else {
            sendViewTime(id);
        }
    }

    /**
     * Posts an update event with the new content; nothing happens before initialize.
     */
    @Override
    public void setContent(String adHtml) {
        if (impression == null) return;
        impression.setAdContent(adHtml);
        EventBus.getInstance().post(new ImpressionUpdateEvent(impression));
    }

    /**
     * Returns Unit because the subscription's handler is a Kotlin function type.
     */
    public Unit onConsumedEvent(Object event) {
        consumed.set(true);
        if (userConsumed.get()) {
            flushPendingEvents();
        }
        return Unit.INSTANCE;
    }

    /**
     * Tears the session down: posts pending requests unless still delayed, drops all references
     * and unsubscribes; requests still delayed are discarded.
     */
    @Override
    public void onStart() {
        if (pendingEvents.size() > 0 && !shouldDelayDispatch()) {
            flushPendingEvents();
        }
        this.adObject = null;
        this.listener = null;
        this.adAdapter = null;
        this.ready.set(false);
        this.loaded.set(false);
        this.impression = null;
        this.payloadProcessor = null;
        // Cleared so the next injectScriptFlagged after a new initialize records a fresh
        // impression.
        this.impressionRecorded.set(false);
        AppHarbrManager.INSTANCE.getEventBus().unsubscribe(consumerSubscription);
        this.consumerSubscription = null;
        if (eventDispatcher != null) eventDispatcher = null;
        pendingEvents.clear();
    }
}
