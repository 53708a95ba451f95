/*
 * Each WebView search runs on Dispatchers.Default, and its outcome is handed back on the main
 * thread. The job list is guarded by its own lock, so track and clear may run on different
 * threads.
 */
package p.haeg.adnetwork

import android.webkit.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs a verifier's WebView searches (DisplayEvent) and cancels the ones still running when it is cleared. */
class AdTaskRunner {
    private val jobs = mutableListOf<Job>()

    fun track(event: DisplayEvent) {
        val job = event.scope.launch(Dispatchers.Default) {
            val webView = ReflectiveSearch.findInstance(event.adObjectType, WebView::class.java, event.displayObject, event.md)
            if (webView == null) {
                Logger2.debug("No WebView for ${event.callerClass.simpleName}.${event.methodName}")
            }
            // Binding and the callback happen on the main thread. The callback gets null too when
            // nothing is found.
            withContext(Dispatchers.Main) {
                webView?.let { event.webViewSession?.bindWebView(it) }
                event.callback?.invoke(webView)
            }
        }
        // Jobs are added after launch and are never removed on completion. Only clear empties the
        // list.
        synchronized(jobs) { jobs.add(job) }
    }

    fun clear() {
        synchronized(jobs) {
            jobs.forEach { it.cancel() }
            jobs.clear()
        }
    }
}
