/*
 * Routes a WebView's navigation, resource-loading, page-finished, HTTP-error and renderer-loss
 * callbacks between an optional delegate and an MRAID engine. For navigation, any non-null
 * delegate answer wins; otherwise mraid: scheme URLs become engine actions, and anything else
 * falls back to the WebView default. A request whose last path segment is mraid.js is answered by
 * the engine before the delegate is consulted. Page completion always reaches the engine, which
 * receives the delegate along with the URL.
 */
package io.privonor.wave

import android.net.Uri
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import io.privonor.wave.threading.cpuExecutor

internal class AdWebViewClient(
    private val delegate: WebViewCallback?,
    private val engine: MraidEngine
) : WebViewClient() {
    /**
     * A delegate answer of false still wins. Only a null answer, or no delegate, lets
     * handleMraidUri try, and only a non-mraid URL reaches super.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Logger.debug("PrivonorWebViewClient#shouldOverrideUrlLoading: url: ${request?.url}")
        return delegate?.shouldOverrideUrlLoading(view, request?.url)
            ?: handleMraidUri(request?.url) ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // The engine is notified before the default handling runs.
        engine.onPageFinished(delegate, url)
        super.onPageFinished(view, url)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Logger.debug("PrivonorWebViewClient#shouldInterceptRequest: url: ${request?.url}")

        when (request?.url?.lastPathSegment) {
            "mraid.js" -> return engine.createJsResponse()
            else -> {
                // A null from the delegate falls through to super, letting the WebView load the
                // resource itself.
                delegate?.shouldInterceptRequest(view, request)?.let {
                    return it
                }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Forwards HTTP errors to the delegate, if there is one.
     *
     * @param view     The WebView that is initiating the callback.
     * @param request  The originating request.
     * @param response Information about the error occurred.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?) {
        delegate?.onReceivedHttpError(view, request, response)
    }

    // Deprecated in favor of shouldOverrideUrlLoading(WebView, WebResourceRequest).
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null or empty URL skips both the delegate and MRAID handling and goes straight to the
        // default.
        return if (!url.isNullOrEmpty()) {
            delegate?.shouldOverrideUrlLoading(view, Uri.parse(url)) ?: handleMraidUri(Uri.parse(url))
            ?: super.shouldOverrideUrlLoading(view, url)
        } else {
            super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // Stays true when there is no delegate; under the Android contract, true tells the WebView
        // the loss was handled, so the app process is not killed.
        var didCrash = true
        if (delegate != null) {
            didCrash = delegate.onRenderProcessGone(view, detail)
        } else {
            // Reporting uses ServiceContainer, so it is attempted only once the container has
            // started; otherwise only a log hint is written.
            if (ServiceContainer.isStarted()) {
                cpuExecutor {
                    // Below Android O the detail accessors are not called, and a fixed
                    // out-of-memory reason is reported instead.
                    val reason = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) "crashed? ${detail?.didCrash()} with priorityAt ${detail?.rendererPriorityAtExit()}" else "system ran out of memory"
                    ServiceContainer.errorReporter.report(
                        "WEBVIEW_RENDER_PROCESS_GONE",
                        TaggedException("webview Render process is gone with reason: $reason"),
                        null
                    )
                }
            } else {
                Logger.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
        return didCrash
    }

    private fun handleMraidUri(uri: Uri?) =
        if (uri?.scheme == "mraid") {
            engine.executeMethod(MraidAction.fromHost(uri.host))
            true
        } else {
            null
        }
}
