/*
 * Builds or reconfigures a WebView for ad content. It enables JavaScript, storage and autoplay,
 * prefers the cache, hides scrolling and installs the caller's clients.
 */
package io.privonor.wave

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewFactory{
    /**
     * Returning true marks console messages as handled, so page console output is not logged.
     */
    class SilentWebChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return true
        }
    }
    /**
     * When webView is given, it is configured in place and returned. Otherwise a new one is
     * created from context.
     */
    fun createWebView(context: Context, client: WebViewClient, transparent: Boolean = false, chromeClient: WebChromeClient = SilentWebChromeClient(),webView: WebView? = null): WebView = (webView ?: WebView(context)).apply {

        settings.apply {
            @SuppressLint("SetJavaScriptEnabled")
            javaScriptEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false
            // Cached resources are used even when stale, and the network is used only when nothing
            // is cached.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
        isScrollContainer = false
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        webViewClient = client
        webChromeClient = chromeClient

        if (transparent) setBackgroundColor(Color.TRANSPARENT)

    }
}
