package p.haeg.adnetwork;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/** What the verification state of an ad's WebView (AdStateManager) tells its session (AdViewSession). */
public interface WebViewCallback {
    /** Detections that block the ad: the session sends them, then runs the task. */
    void scanViews(WeakReference<WebView> webViewRef, List<AdCallbackPayload> detections, TaskRunnable afterSent);

    /** Whether the ad is already blocked. */
    boolean isEnabled();

    /** A detection asked for a silent block. */
    void attachWebView(WeakReference<WebView> webViewRef);

    void blockWebView(WeakReference<WebView> webViewRef, Set<AdBlockReason> reasons);

    /** Detections that are reported. */
    void scanViewsWithOptions(WeakReference<WebView> webViewRef, List<AdCallbackPayload> detections, boolean isBlock, boolean isSample);

    void blockWebViewWithReasons(WeakReference<WebView> webViewRef, Set<AdBlockReason> blockReasons, Set<AdBlockReason> reportReasons);

    /** Stops the ad before it is blocked. */
    void onBlockStart();

    /** Whether the ad was already reported. */
    boolean isBlocking();

    /** The ad's HTML, as the page reported it. */
    void injectScript(WeakReference<WebView> webViewRef, String html);

    /** A URL the page plays by itself. */
    void setContent(String url);
}
