/*
 * Reacts to WebView events for an ad page and forwards them to AdViewModel and MraidEngine. When
 * the page finishes, it starts an OM HTML session for OM-enabled MRAID ads, loads engine configs
 * and refreshes the view model. Every URL load is consumed. URLs with the mraid scheme become an
 * MraidAction that is tracked and then executed by the engine, and other URLs are tracked as
 * clicks according to the current view type. A lost render process is reported to the view model
 * instead of being left to the system.
 */
package io.privonor.wave

import android.net.Uri
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor

internal class MraidViewHandler(
    private val viewModel: AdViewModel,
    private val mraidEngine: MraidEngine,
    private val omPrivonor: OmAdSessionManager,
) : WebViewCallback {

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger.log("MraidViewHandler#onPageFinished: is called")
        refreshAd()
        mraidEngine.loadConfigs()
        viewModel.startMraid()
        viewModel.refresh()
        // Only when the current ad is VAST is the web view paused, after the MRAID setup calls
        // have run.
        when (viewModel.currentAdState) {
            is FullscreenAd.Vast -> mraidEngine.pauseWebView()
            else -> {}
        }
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        Logger.log("onRenderProcessGone: detail: $detail")
        // Exit details exist only from API 26. Older devices report an out-of-memory message
        // instead.
        viewModel.reportRenderProcessGone(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                "crashed? ${detail?.didCrash()} with priorityAt ${detail?.rendererPriorityAtExit()}"
            } else {
                "system ran out of memory"
            }
        )
        // Returning true tells the WebView that the loss is handled, so the app process is not
        // killed.
        return true
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        Logger.log("MraidViewHandler#shouldInterceptRequest: url: ${request?.url} method: ${request?.method}")
        // Returning null lets the WebView load every request itself; this callback only logs.
        return null
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        uri: Uri?
    ): Boolean {
        uri?.let { handleUrl(it) }
        // Always true, so the WebView never navigates on its own, even when uri is null.
        return true
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        Logger.log("onReceivedHttpError: request: $request and error: $response")
    }

    private fun refreshAd() {
        // The ad state is read on the cpu executor. Session creation is posted back to the UI
        // executor because it is given the WebView.
        cpuExecutor {
            val currentAdState = viewModel.currentAdState
            if (currentAdState == null) return@cpuExecutor

            // Only MRAID ads with OM enabled get an HTML session.
            if (currentAdState.isOmEnabled && currentAdState is FullscreenAd.MRAID) {
                mraidEngine.webView?.let { webView ->
                    uiExecutor {
                        omPrivonor.createHtmlSession(currentAdState.adId, webView)
                    }
                }
            }
        }
    }

    private fun handleUrl(uri: Uri) {
        when (uri.scheme) {
            "mraid" -> {
                handleMraidUri(uri)
            }

            else -> invokeCommand(uri.toString())
        }
    }

    private fun invokeCommand(url: String?) {
        // VAST forwards the url even when it is null. MRAID ignores null urls, and any other state
        // does nothing.
        when (viewModel.getState()) {
            FullscreenAd.ViewType.VAST -> viewModel.trackCompanionClick(url)
            FullscreenAd.ViewType.MRAID -> url?.let { viewModel.trackUrl(url) }
            else -> {}
        }
    }

    private fun handleMraidUri(uri: Uri) {
        val mraidMethod = MraidAction.Companion.fromHost(uri.host)
        invokeMraidMethod(mraidMethod, uri)
        // The engine runs every action, including unsupported ones, because the early return in
        // invokeMraidMethod leaves only that function.
        mraidEngine.executeMethod(mraidMethod)
    }

    private fun invokeMraidMethod(
        mraidMethod: MraidAction,
        uri: Uri
    ) {
        when (mraidMethod) {
            // A close is tracked with the full URI, and then the next ad is preloaded.
            MraidAction.CLOSE -> {
                viewModel.trackClose(listOf(uri.toString()))
                viewModel.preloadAd()
            }

            MraidAction.OPEN -> viewModel.trackUri(uri)
            MraidAction.EXPAND,
            MraidAction.PLAY_VIDEO,
            MraidAction.RESIZE,
            MraidAction.SET_ORIENTATION_PROPERTIES,
            MraidAction.STORE_PICTURE,
            MraidAction.UNKNOWN -> {
                Logger.log("MraidViewHandler#invokeMraidMethod: mraid method: $mraidMethod is not supported yet")
                return
            }
        }
    }
}
