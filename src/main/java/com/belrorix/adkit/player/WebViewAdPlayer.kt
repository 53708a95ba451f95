/*
 * Loads the ad's url into a full-size WebView and passes the activity's pause, resume and destroy
 * calls on to it. Stop and back keep the base behaviour, so back publishes AdSessionClosed.
 */
package com.belrorix.adkit.player

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout

import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.InternalAdKitEvent
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.repository.AdKitRepository

/** Shows a remote web page ad. */
class WebViewAdPlayer(
    internalEventSubject: Ww<InternalAdKitEvent>,
    adKitRepository: AdKitRepository,
    logger: pg
) : AdKitPlayer(internalEventSubject, adKitRepository, logger) {
    private var webView: WebView? = null

    override fun playAd(container: FrameLayout, ad: AdKitAd) {
        webView = WebView(container.context).also {
            container.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            it.loadUrl(ad.entity.url.orEmpty())
        }
    }

    override fun pauseAdPlay() {
        // Pauses the page's processing while the activity is paused. onResume undoes this.
        webView?.onPause()
    }

    override fun resumeAdPlay() {
        webView?.onResume()
    }

    override fun onDestroy() {
        // Frees the WebView. It must not be used after this call.
        webView?.destroy()
    }
}
