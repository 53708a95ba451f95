package io.privonor.wave

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.URLUtil
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import io.privonor.wave.threading.uiExecutor
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.util.concurrent.TimeUnit

/**
 * WebView logic and engine
 */
internal class MraidEngine(private val context: Context, private val jsProvider: JsProvider) {
    var webView: WebView? = null
    private var loading: Boolean = false
    private var dataLoading: Boolean = false
    private var scriptsInjected: Boolean = false
    private var pageFinished: Boolean = false
    private var client: WebViewCallback? = null
    private val scriptBuilder: MraidScriptBuilder by lazy { MraidScriptBuilder() }
    private var wrapperScript: String = ""


    val isLoading: Boolean
        get() = loading

    val isPageFinished: Boolean
        get() = pageFinished

    fun resumeWebView() {
        webView?.onResume()
    }

    fun pauseWebView() {
        webView?.onPause()
    }

    /**
     * Responsible for finding any mraid.js tag or part of it in the html data provided.
     * In case a wrapper tag is found, it will download the data referenced by that tag's
     * "content" attribute, and place it as the new html data
     * @param identifier - url on which the data is loaded
     * @param data - html data to be loaded in the webView
     * @param useOmSdk - whether the OmSdk script has to be injected into the html data
     */
    fun loadData(data: String, identifier: String, useOmSdk: Boolean) {
        if (!loading && !dataLoading) {
            resetFlags()
            dataLoading = true
            ioExecutor {
                // Download external content as it was the content of the document
                var document = Jsoup.parse(data)
                val mraidWrapperTag = document.getElementById("privonor-mraid-wrapper")
                mraidWrapperTag?.let { mraidWrapper ->
                    val mraidMeta = mraidWrapper.attr("content")
                    try {
                        val url = parseRedirectUrl(mraidMeta) ?: ""
                        if (URLUtil.isNetworkUrl(url)) {
                            document = Jsoup.connect(url)
                                .header("Accept-Encoding", "gzip")
                                .timeout(60_000)
                                .maxBodySize(5 * 1024 * 1024)
                                .get()
                            if (!containsMraidScript(document)) {
                                document.head().prepend("<script id=\"privonor-mraid-js\" type=\"text/javascript\" src=\"mraid.js\"></script>")
                            }
                        }
                        Unit
                    } catch (ex: Exception) {
                        OmLogger.warn("tryOptional WARNING", ex)
                        if (ServiceContainer.isInitialized()) {
                            cpuExecutor(ReportErrorTask(ServiceContainer, ex))
                        } else {
                            OmLogger.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
                        }
                        null
                    }
                } ?: run {
                    // missing or unusable wrapper tag, but maybe we should do something for mraid.js
                    if (!containsMraidScript(document)) {
                        OmLogger.debug("MraidEngine#preloadData: injecting mraidJs tag")
                        document.head().prepend("<script id=\"privonor-mraid-js\" type=\"text/javascript\" src=\"mraid.js\"></script>")
                    }
                }

                val contentData: String = if (useOmSdk) {
                    jsProvider.injectOmsdk(document.html())
                } else {
                    document.html()
                }
                uiExecutor {
                    webView?.loadDataWithBaseURL("https://mraid.sdk.example/$identifier", contentData, "text/html", "UTF-8", null)
                }
            }
        }
    }

    /**
     * Create or reconfigure (if new data loads) the webView.
     * @param callback - listener external to the engine
     * @param withJsInterface - whether we will need the js bridge interface or not
     */
    fun createWebView(
        withJsInterface: Boolean = true,
        callback: WebViewCallback? = null,
        additionalConfig: WebView.() -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        uiExecutor {
            client = callback
            if (webView == null) { // if the webView already exists, just reassign the client
                webView = WebViewFactory.createWebView(context, AdWebViewClient(callback, this), withJsInterface)
                    .also { additionalConfig(it) }
            } else {
                callback?.let { clientCallback -> attachClient(clientCallback) }
            }
            onComplete()
        }
    }

    /**
     * Responsible for removing the webView from its parent and destroying it afterwards.
     * @param delayMs - millis until the destroy is issued
     */
    fun destroyDelayed(delayMs: Int) {
        if (delayMs == 0) {
            destroyWebView()
        } else {
            uiExecutor(delayMs.toLong(), TimeUnit.MILLISECONDS) { destroyWebView() }
        }
    }

    fun setPageFinished(value: Boolean) {
        pageFinished = value
    }

    fun attachClient(client: WebViewCallback) {
        this.client = client
        webView?.webViewClient = AdWebViewClient(client, this)
    }

    fun attachTo(view: ViewGroup) {
        webView?.let { wb ->
            wb.layoutParams = wb.layoutParams ?: FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            val parent = wb.parent
            // we are responsible for existing view's parent, we have to dereference the webView
            (parent as? ViewGroup)?.removeView(wb)
            view.addView(wb, wb.layoutParams)
        }
    }

    /**
     * Responsible for notifying the webview client that the page has finished loading (by force).
     */
    fun notifyPageFinished() {
        client?.onPageFinished(webView, null)
    }

    /**
     * Injects the initial configuration scripts into the loaded page.
     */
    fun loadConfigs() {
        evaluateScript(scriptBuilder.configScript(true))
        evaluateScript(scriptBuilder.stateScript(MraidState.DEFAULT))
        evaluateScript(scriptBuilder.supportsScript(false, false, false, false, false))
    }

    fun executeMethod(method: MraidAction) {
        evaluateScript(scriptBuilder.methodScript(method))
    }

    /**
     * This is a direct API to the webView's method, thus it has to arrive on ui executor
     */
    private fun evaluateScript(script: String) {
        webView?.let {
            if (script.isNotEmpty()) {
                val urlLoader = if (!script.startsWith("javascript:")) "javascript:$script" else script
                it.loadUrl(urlLoader)
            }
        }
    }

    private fun resetFlags() {
        dataLoading = false
        loading = false
        pageFinished = false
        scriptsInjected = false
    }

    private fun destroyWebView() {
        resetFlags()
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.removeAllViews()
            it.destroy()
        }
        client = null
        webView = null
    }

    private fun parseRedirectUrl(mraidMeta: String): String? {
        var url: String? = null
        if (mraidMeta.contains(";")) {
            // it has some more attributes along the redirection url, parse them
            val keyValuePair = mraidMeta.split(";").find { it.contains("URL=", true) }
            val rawUrl = keyValuePair ?: ""
            if (rawUrl.isNotEmpty()) {
                url = rawUrl.replace("URL=", "", true).trim()
            }
        } else if (mraidMeta.contains("URL=", true)) {
            // we have just a simple mraid wrapper with url only
            url = mraidMeta.replace("URL=", "", true).trim()
        }
        return url
    }

    private fun containsMraidScript(doc: Document): Boolean {
        val mraidScriptExists = doc.getElementsByAttributeValueContaining("src", "mraid.js")
        return mraidScriptExists.isNotEmpty()
    }

    fun createJsResponse(): WebResourceResponse {
        val dataStream = scriptBuilder.mraidJsStream(context)
        val response = WebResourceResponse("text/javascript", "UTF-8", dataStream)
        scriptsInjected = true
        return response
    }

    /**
     * Injects the "wrapperScript" once if the scripts have not been injected yet,
     * then executes the given block.
     */
    private fun runWhenReady(runnable: () -> Unit) {
        if (!scriptsInjected) {
            if (wrapperScript.isEmpty()) wrapperScript = scriptBuilder.readyWrapperScript(context) ?: ""
            evaluateScript(wrapperScript)
            scriptsInjected = true
            runnable()
        } else {
            runnable()
        }
    }

    /**
     * Responsible for setting metrics values onto the jsBridge
     */
    fun injectMetrics(mraidMetrics: AdViewRects) {
        evaluateScript(scriptBuilder.positionScript(mraidMetrics))
        evaluateScript(scriptBuilder.sizeScript(mraidMetrics))
    }

    /**
     * Responsible for injecting js scripts onto the webView's page and notifying the client
     * that the page has finished loading.
     */
    fun onPageFinished(client: WebViewCallback?, pageUrl: String?) {
        dataLoading = false
        loading = true
        runWhenReady {
            injectBaseScript()

            val oldFinished = pageFinished
            pageFinished = client != null
            if (!oldFinished) {
                OmLogger.debug("MraidEngine#handleOnPageFinish: calling client for pageFinished")
                client?.onPageFinished(webView, pageUrl)
            }
        }
    }

    private fun injectBaseScript() {
        if (scriptsInjected) {
            evaluateScript(scriptBuilder.baseScript())
        }
    }

}
