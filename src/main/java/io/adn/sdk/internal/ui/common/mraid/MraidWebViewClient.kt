/*
 * Serves an MRAID ad page in a WebView, answering asset-domain requests from the app's bundled
 * assets and swapping the first mraid.js request for a local copy. The first outcome of the load
 * (page finished, error or render crash) is published once on loadResult. Every navigation the
 * page attempts is blocked, and URLs that MraidWebViewEvent.from recognises are published on
 * event. Both flows emit from coroutines on scope without replay, so anything emitted before a
 * collector subscribes is lost.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.core.net.toUri
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

internal class MraidWebViewClient(context: Context, private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)) : WebViewClientCompat() {

    /**
     * The root path handler maps any path on the asset-loader domain to the file with that path
     * under the app's assets.
     */
    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/", WebViewAssetLoader.AssetsPathHandler(context.applicationContext))
        .build()

    private val _loadResult = MutableSharedFlow<Result<Unit>>()
    val loadResult: SharedFlow<Result<Unit>> = _loadResult
    private val _event = MutableSharedFlow<MraidWebViewEvent>()
    val event: SharedFlow<MraidWebViewEvent> = _event
    /**
     * Neither flag is ever reset, so one instance handles a single page load.
     */
    private var isMraidInjected = false
    private var hasLoadCompleted = false

    private fun emitEvent(event: MraidWebViewEvent) = scope.launch { _event.emit(event) }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // A null result, whether from a non-asset URL or a thrown exception, lets the WebView
        // fetch the request normally.
        return runCatching { assetLoader.shouldInterceptRequest(resolveMraidJsPath(request)) }.getOrNull()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onLoadSuccess()
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        Log.d("WebView", "OverrideUrlLoading: $uri")
        handleOverrideUrlLoading(uri)
        // Returning true stops the WebView from navigating anywhere, so URLs not recognised as
        // events are dropped.
        return true
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        onLoadFailure(AdException(AdError.WebviewLoadError))
        // Returning true reports the crash as handled, so the app process is not killed with the
        // renderer.
        return true
    }

    @Deprecated("Deprecated in Android API 23")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        onLoadFailure(AdException(AdError.WebviewLoadError, description))
        Log.d("WebView", "onReceivedError: $description")
    }

    private fun onLoadSuccess() = handleLoadComplete(Result.success(Unit))

    private fun onLoadFailure(exception: AdException) = handleLoadComplete(Result.failure(exception))

    private fun handleOverrideUrlLoading(uri: Uri) {
        MraidWebViewEvent.from(uri)?.apply { emitEvent(this) }
    }

    private fun handleLoadComplete(result: Result<Unit>) {
        // Only the first outcome is reported: an error followed by onPageFinished emits just the
        // failure.
        if (hasLoadCompleted) return
        hasLoadCompleted = true
        scope.launch { _loadResult.emit(result) }
    }

    // The first request for mraid.js is redirected to the bundled local asset.
    private fun resolveMraidJsPath(request: WebResourceRequest): Uri {
        val url = request.url.toString()
        return if (isMraidInjected.not() && url.endsWith(MRAID_JS_IDENTIFIER)) {
            isMraidInjected = true
            "https://appassets.androidplatform.net/$LOCAL_ASSET_MRAID_JS".toUri()
        } else {
            url.toUri()
        }
    }

    companion object {
        private const val LOCAL_ASSET_MRAID_JS = "adn.mraid.js"
        private const val MRAID_JS_IDENTIFIER = "mraid.js"
        private const val TAG = "WebView"
    }
}
