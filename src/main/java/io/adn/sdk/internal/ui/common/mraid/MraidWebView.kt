package io.adn.sdk.internal.ui.common.mraid

import android.content.Context
import android.graphics.Color
import io.adn.sdk.internal.ui.common.design.view.BaseWebView

/**
 * The WebView of an MRAID ad: scripts and autoplay on, no zoom, no file access; its [client] serves
 * `mraid.js` and reports the load result and the page's MRAID commands.
 */
internal class MraidWebView(context: Context) : BaseWebView(context) {
    val client = MraidWebViewClient(context)

    init {
        setJavaScriptEnabled(true)
        setAutoPlayMediaEnabled(true)
        setZoomEnabled(false)
        setFileAndContentAccessEnabled(false)
        setBackgroundColor(Color.TRANSPARENT)
        webViewClient = client
    }
}
