/*
 * Contract for blocking a weakly referenced WebView for given reasons, with an enabled flag, start
 * and end hooks, and a check for an active block.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.appharbr.sdk.engine.AdBlockReason;

import java.lang.ref.WeakReference;
import java.util.Set;

public interface WebViewBlocker {
    void blockWebView(WeakReference<WebView> webView, Set<AdBlockReason> blockReasons);

    void blockWebViewWithReasons(WeakReference<WebView> webView, Set<AdBlockReason> reasons, Set<AdBlockReason> additionalReasons);

    boolean isEnabled();

    void onBlockStart();

    void onBlockEnd();

    boolean isBlocking();
}
