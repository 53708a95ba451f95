package p.haeg.adnetwork;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the WebView an ad renders in and joins its page to the ad's session: once bound, the SDK's wrapper script
 * (MediationHub's sdk script) is injected and the page reports through the "ahBridge" interface the URLs it loads,
 * the scripts it runs and its own URL; each report goes to the session's bridge callback.
 */
public class AdRenderer {
    public static final String BRIDGE_NAME = "ahBridge";

    public final JsBridgeCallback bridge;
    public final AdFormat adFormat;
    public final boolean isOutstreamVideo;
    public WeakReference<WebView> webViewRef = new WeakReference<>(null);
    public AdNetworkAdapter adapter;

    public AdRenderer(JsBridgeCallback bridge, AdFormat adFormat, boolean isOutstreamVideo) {
        this.bridge = bridge;
        this.adFormat = adFormat;
        this.isOutstreamVideo = isOutstreamVideo;
    }

    /** Starts following the ad of this adapter. */
    public void render(AdNetworkAdapter adapter) {
        this.adapter = adapter;
        bridge.start();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void bindWebView(WebView webView) {
        if (webView == null) return;
        webViewRef = new WeakReference<>(webView);
        ClassAvailability.runOnUiThread(() -> {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new PageBridge(), BRIDGE_NAME);
            String script = MediationHub.INSTANCE.getMediationTools().getWrapperJs();
            if (!TextUtils.isEmpty(script)) {
                webView.evaluateJavascript(script, null);
            }
            bridge.sendMessage(webViewRef, webView.getUrl(), false);
        });
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    /** Stops the page from loading more before the ad is blocked. */
    public void prepare() {
        WebView webView = webViewRef.get();
        if (webView != null) {
            ClassAvailability.runOnUiThread(webView::stopLoading);
        }
    }

    public void pause() {
        bridge.pause();
    }

    /** Whether one of these script names is blocked. */
    public boolean isBlocked(Set<String> tags) {
        return bridge.checkScripts(webViewRef, false, tags);
    }

    public void release() {
        WebView webView = webViewRef.get();
        if (webView != null) {
            ClassAvailability.runOnUiThread(() -> webView.removeJavascriptInterface(BRIDGE_NAME));
        }
        bridge.stop();
        webViewRef.clear();
        adapter = null;
    }

    /** What the wrapper script calls from the page. */
    public final class PageBridge {
        /** The resources the page loaded: a JSON array of {url, type, args}. */
        @JavascriptInterface
        public void onUrls(String json) {
            bridge.sendScript(webViewRef, true, json);
        }

        /** The names of the scripts the page runs: a JSON array of strings. */
        @JavascriptInterface
        public void onScripts(String json) {
            Set<String> scripts = new HashSet<>();
            try {
                JSONArray names = new JSONArray(json);
                for (int i = 0; i < names.length(); i++) scripts.add(names.optString(i));
            } catch (JSONException e) {
                Logger2.log(e);
            }
            bridge.checkScripts(webViewRef, true, scripts);
        }

        /** The page's own URL, once its content is real. */
        @JavascriptInterface
        public void onPage(String url) {
            bridge.sendMessage(webViewRef, url, true);
        }
    }
}
