/*
 * Sends impression tracking requests for fullscreen ads: on every ad the notifier's global
 * listener reports, the ad's impression tracker URLs are sent, and for a VAST ad its content's
 * impression URLs are sent too.
 */
package io.privonor.wave

import android.webkit.URLUtil
import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class AdTrackingDispatcher(
    private val dspAdStateNotifier: DspAdStateNotifier,
    private val httpCall: HttpCall,
) {


    fun registerTrackingCallback() {
        dspAdStateNotifier.addGlobalAdListener { ad ->
            (ad as? FullscreenAd)?.impressionTrackers?.let { dispatchUrls(it) }
            val vastAd = (ad as? FullscreenAd.Vast)?.vastContent
            vastAd?.impressions?.let { dispatchUrls(it.toList()) }
        }
    }

    private fun dispatchUrls(urls: List<String>) {
        urls.sendValidUrls()
    }

    // Sends a request to every URL that is valid; invalid ones are skipped.
    private fun List<String>.sendValidUrls() {
        // Each valid URL gets its own queued request; a duplicate URL is sent once per occurrence.
        forEach { url ->
            if (URLUtil.isValidUrl(url))
                httpCall.enqueue(url = url)
        }
    }
}
