/*
 * A WebView subclass with switches for zoom, JavaScript/DOM storage, file and content access and
 * media autoplay, plus loaders for HTML strings and URLs. HTML is loaded against a fixed base URL,
 * and script is injected through "javascript:" URLs only while the view is visible. Taps are
 * reported through a gesture detector attached as the touch listener. Teardown detaches the view
 * and swaps in a plain client before the platform destroy runs.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.content.Context
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.webkit.WebViewClientCompat
import android.webkit.WebView

/**
 * Built on the application context, so the view does not keep a reference to the Context passed
 * in.
 */
internal open class BaseWebView(context: Context) :
    WebView(context.applicationContext) {

    /**
     * Scrollbars, scroll-container behaviour and zoom support all follow the one flag; the
     * scrollbar style is set to inside-overlay either way.
     */
    fun setZoomEnabled(enabled: Boolean) {
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        isHorizontalScrollBarEnabled = enabled
        isVerticalScrollBarEnabled = enabled
        isScrollContainer = enabled
        settings.setSupportZoom(enabled)
    }

    fun setJavaScriptEnabled(enabled: Boolean) {
        settings.apply {
            javaScriptEnabled = enabled
            domStorageEnabled = enabled
        }
    }

    fun setFileAndContentAccessEnabled(enabled: Boolean) {
        settings.apply {
            allowFileAccess = enabled
            allowContentAccess = enabled
        }
    }

    fun setAutoPlayMediaEnabled(enabled: Boolean) {
        settings.mediaPlaybackRequiresUserGesture = !enabled
    }

    fun loadHtmlContent(html: String) {
        loadDataWithDefaultBaseUrl(html)
    }

    fun loadUrlContent(url: String) {
        loadUrl(url)
    }

    /**
     * Failures from loading are logged and swallowed, so callers get no exception and no result.
     */
    private fun loadDataWithDefaultBaseUrl(data: String) {
        runCatching {
            loadDataWithBaseURL(
                DEFAULT_BASE_URL,
                data,
                "text/html",
                "utf-8",
                null,
            )
        }.onFailure {
            Log.e(TAG, it.toString())
        }
    }

    /**
     * Script sent while the view is not VISIBLE is dropped without being queued.
     */
    fun sendJs(js: String) {
        if (visibility == View.VISIBLE) {
            Log.d(TAG, "js $js")
            loadUrl("javascript:$js")
        }
    }

    fun observeOnClick(onClick: () -> Unit) {
        val tapGestureDetector =
            GestureDetector(
                context,
                object : GestureDetector.SimpleOnGestureListener() {
                    // Returning false means the detector does not claim the tap for this callback.
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        onClick()
                        return false
                    }
                },
            )

        // The listener returns whatever the detector reports, so events it does not consume still
        // reach the WebView.
        setOnTouchListener { _, event ->
            tapGestureDetector.onTouchEvent(event)
        }
    }

    override fun destroy() {
        // Any failure while detaching is ignored so that super.destroy() still runs.
        runCatching {
            (this.parent as? ViewGroup)?.removeView(this)
            removeAllViews()
            webViewClient = WebViewClientCompat()
        }
        super.destroy()
    }

    companion object {
        const val TAG = "WebView"
        const val DEFAULT_BASE_URL = "https://appassets.androidplatform.net"
    }
}
