/*
 * Declares the operations for driving an ad web view: content and delay setup, script injection
 * into a weakly referenced web view, scanning views for callback payloads, listener and result
 * callbacks, and start, stop, pause and destroy lifecycle steps.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.List;

public interface AdWebController {
    void onStart();
    void setDelay(long delayMillis);
    void setContent(String html);
    void attachWebView(WeakReference<WebView> webView);
    void injectScript(WeakReference<WebView> webRef, String script);
    void injectScriptFlagged(WeakReference<WebView> webRef, String script, boolean injectOneTime);
    void scanViews(WeakReference<WebView> root, List<AdCallbackPayload> callbacks, TaskRunnable runnable);
    void scanViewsWithOptions(WeakReference<WebView> root, List<AdCallbackPayload> callbacks, boolean oneShot, boolean clearPrevious, TaskRunnable runnable);
    void setListener(AdCallback listener);
    void setResultCallback(SignalResult<String> callback);
    void onStop();
    void onPause();
    void onDestroy();
}
