/*
 * Connects one ad's WebView renderer (AdRenderer), its detection state (AdStateManager), the web
 * controller (adLoader) and the host blocker through three callback objects. Each callback
 * re-reads host or adLoader on every call and does nothing when it is null. They are therefore
 * inert before attach() supplies a controller and after destroy() clears both fields. The expected
 * sequence is construct, attach(adapter, loader), then the forwarding calls, then destroy().
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdResult;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Binds one ad's WebView renderer and verification state to its host blocker.
 * AdStateManager keeps the verification state; AdRenderer owns the WebView.
 */
public class AdViewSession {

    // Host blocker; cleared in destroy()
    public WebViewBlocker host;
    /**
     * Held weakly so the session does not keep the context alive; destroy() clears it explicitly
     * as well.
     */
    public final WeakReference<Object> contextRef;

    public final AdRenderer renderer;
    public final AdStateManager stateManager;
    /**
     * Null until attach() assigns it and again after destroy(); every forwarding method checks it
     * before use.
     */
    public AdWebController adLoader;

    /**
     * Handed to AdStateManager in the constructor. It routes scanning and script work to adLoader
     * and blocking work to host.
     */
    public final WebViewCallback webViewCallback = new WebViewCallback() {

        @Override
        public void scanViews(WeakReference<WebView> webViewRef, List<AdCallbackPayload> ads, TaskRunnable fallbackParams) {
            // The field is read once into a local, so the null check and the calls act on the same
            // controller even if destroy() clears the field in between.
            AdWebController loader = adLoader;
            if (loader == null) return;
            // Switches the controller's listener from the lifecycleCallback set in attach() to the
            // state manager's callback before scanning.
            loader.setListener(stateManager.adCallback);
            loader.scanViews(webViewRef, ads, fallbackParams);
        }

        @Override
        public boolean isEnabled() {
            return host != null && host.isEnabled();
        }

        @Override
        public void attachWebView(WeakReference<WebView> webViewRef) {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.attachWebView(webViewRef);
        }

        @Override
        public void blockWebView(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons) {
            WebViewBlocker h = host;
            if (h == null) return;
            h.blockWebView(webViewRef, reasons);
        }

        @Override
        public void scanViewsWithOptions(WeakReference<WebView> webViewRef, List<AdCallbackPayload> ads, boolean shouldInject, boolean shouldResize) {
            AdWebController loader = adLoader;
            if (loader == null) return;
            // Unlike scanViews, no fallback parameters are passed through; the last argument is
            // always null.
            loader.scanViewsWithOptions(webViewRef, ads, shouldInject, shouldResize, null);
        }

        @Override
        public void blockWebViewWithReasons(WeakReference<WebView> webViewRef, Set<AdBlockReason> adBlockReasons, Set<AdBlockReason> result) {
            WebViewBlocker h = host;
            if (h == null) return;
            h.blockWebViewWithReasons(webViewRef, adBlockReasons, result);
        }

        @Override
        public void onBlockStart() {
            WebViewBlocker h = host;
            if (h == null) return;
            h.onBlockStart();
        }

        @Override
        public boolean isBlocking() {
            return host != null && host.isBlocking();
        }

        @Override
        public void injectScript(WeakReference<WebView> webView, String script) {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.injectScript(webView, script);
        }

        @Override
        public void setContent(String content) {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.setContent(content);
        }
    };

    /**
     * Given to AdRenderer as its JavaScript bridge callback. Its check methods share one rule:
     * false when the JS call failed or there is no host, true without further work while the host
     * is already blocking, otherwise the state manager's verdict.
     */
    public final JsBridgeCallback jsCallback = new JsBridgeCallback() {
        @Override
        public boolean checkViews(WeakReference<WebView> webViewRef, boolean success, JSONArray data) {
            if (!success) return false;
            WebViewBlocker h = host;
            if (h == null) return false;
            if (h.isBlocking()) return true;
            return stateManager.processUrlArray(webViewRef, data);
        }

        @Override
        public boolean checkScripts(WeakReference<WebView> webViewRef, boolean success, Set<String> commonPatterns) {
            if (!success) return false;
            WebViewBlocker h = host;
            if (h == null) return false;
            if (h.isBlocking()) return true;
            return stateManager.blockUrls(webViewRef, commonPatterns);
        }

        @Override
        public void sendScript(WeakReference<WebView> webViewRef, boolean success, String data) {
            WebViewBlocker h = host;
            // Forwards only when all three hold: a host exists, it is not currently blocking, and
            // the JS call succeeded. Any other combination drops the data.
            if (h != null && !h.isBlocking() && success) {
                stateManager.processJsonUrls(webViewRef, data);
            }
        }
        @Override
        public void sendMessage(WeakReference<WebView> webViewRef, String script, boolean skipTrack) {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.injectScriptFlagged(webViewRef, script, skipTrack);
        }

        @Override
        public void reset() {
            // A reset from the bridge tears down the whole session, not just the renderer.
            destroy();
        }

        @Override
        public void start() {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.setListener(stateManager.adCallback);
        }

        @Override
        public void stop() {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.onStop();
        }

        @Override
        public void pause() {
            AdWebController loader = adLoader;
            if (loader == null) return;
            // Stops the controller first, then releases everything the state manager tracks, which
            // is the same release pauseTracking() performs.
            loader.onPause();
            stateManager.releaseAll();
        }

        @Override
        public void resume() {
            AdWebController loader = adLoader;
            if (loader == null) return;
            loader.onDestroy();
        }
    };

    /**
     * Installed as the controller's listener by attach(). Its render-ready signal prepares the
     * renderer just as prepareRender() does.
     */
    public final AdCallback lifecycleCallback = new AdCallback() {
        @Override
        public void onRenderReady() {
            AdRenderer r = renderer;
            if (r == null) return;
            r.prepare();
        }
    };

    public AdViewSession(
            WebViewBlocker host,
            AdFormat adFormat,
            Object context,
            DetectionSetProvider detectionSets,
            boolean isOutstreamVideo) {
        this.host = host;
        this.contextRef = new WeakReference<>(context);
        // Instance field initializers run before the constructor body, so webViewCallback and
        // jsCallback already exist when passed to these constructors.
        this.stateManager = new AdStateManager(detectionSets, webViewCallback);
        this.renderer = new AdRenderer(jsCallback, adFormat, isOutstreamVideo);
    }

    public void prepareRender() {
        AdRenderer r = renderer;
        if (r == null) return;
        r.prepare();
    }

    /**
     * Teardown order: the controller is detached and nulled, the renderer released, and the
     * detection state reset. The context and host are dropped last, so every callback becomes a
     * no-op afterwards.
     */
    public void destroy() {
        AdWebController loader = adLoader;
        if (loader != null) {
            loader.setListener(stateManager.adCallback);
            loader.onStart();
            adLoader = null;
        }

        AdRenderer r = renderer;
        if (r != null) {
            r.release();
        }

        stateManager.reset();

        contextRef.clear();
        // With host null, isEnabled() and isBlocking() report false and the JS check methods
        // return false.
        host = null;
    }

    /**
     * loader must be non-null because setListener is called on it directly. Any previously
     * attached controller is replaced without any method being called on it.
     */
    public void attach(AdNetworkAdapter adapter, AdWebController loader) {
        adLoader = loader;
        loader.setListener(lifecycleCallback);
        renderer.render(adapter);
    }

    public void scheduleTimeout(long delay) {
        AdWebController loader = adLoader;
        if (loader == null) return;
        // Silently ignored when no controller is attached.
        loader.setDelay(delay);
    }

    public AdResult getAdResult() {
        return stateManager.getAdResult();
    }

    public WebView getWebView() {
        return renderer.getWebView();
    }

    public void pauseTracking() {
        stateManager.releaseAll();
    }

    public void pauseAd() {
        AdRenderer r = renderer;
        if (r == null) return;
        r.pause();
    }

    public boolean isBlocked(Set<String> tags) {
        AdRenderer r = renderer;
        if (r == null) return false;
        return r.isBlocked(tags);
    }

    public void bindWebView(WebView webView) {
        AdRenderer r = renderer;
        if (r == null) return;
        r.bindWebView(webView);
        WebViewBlocker h = host;
        if (h != null) {
            // The host is told blocking has ended only after the renderer has the new WebView, and
            // only while the session still has a host.
            h.onBlockEnd();
        }
    }
}
