/*
 * Contract for a WebView script bridge: sending messages and script modules, checking scripts and
 * views, plus start, stop, pause, resume and reset. WebViews are passed as weak references, and
 * coldAd flags each call.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Set;

import org.json.JSONArray;

public interface JsBridgeCallback {
    void reset();

    void sendMessage(WeakReference<WebView> webViewRef, String webViewId, boolean coldAd);

    void sendScript(WeakReference<WebView> webViewRef, boolean coldAd, String module);

    boolean checkScripts(WeakReference<WebView> webViewRef, boolean coldAd, Set<String> warmUpModules);

    boolean checkViews(WeakReference<WebView> webViewRef, boolean coldAd, JSONArray jsonArray);

    void start();

    void stop();

    void pause();

    void resume();
}
