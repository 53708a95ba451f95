/*
 * Plays the ad's url in a full-size VideoView and passes the activity's pause, resume, stop and
 * destroy calls on to it. When the video finishes, AdSessionClosed is published on the shared
 * subject, just as pressing back does.
 */
package com.belrorix.adkit.player

import android.net.Uri
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.VideoView

import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.AdSessionClosed
import com.belrorix.adkit.external.InternalAdKitEvent
import com.belrorix.adkit.internal.Em
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.repository.AdKitRepository

/** Plays a vertical video ad; the ad closes when the video ends. */
open class ThreeVAdPlayer(
    internalEventSubject: Ww<InternalAdKitEvent>,
    adKitRepository: AdKitRepository,
    logger: pg
) : AdKitPlayer(internalEventSubject, adKitRepository, logger) {
    /**
     * Stays null until playAd runs, so lifecycle calls made before that do nothing.
     */
    private var video: VideoView? = null

    override fun playAd(container: FrameLayout, ad: AdKitAd) {
        video = VideoView(container.context).also {
            container.addView(it, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            // The listener is set before the URI and start(), so it is in place before playback
            // begins.
            it.setOnCompletionListener { internalEventSubject.a(AdSessionClosed) }
            it.setVideoURI(Uri.parse(ad.entity.url))
            it.start()
        }
    }

    override fun pauseAdPlay() {
        video?.pause()
    }

    override fun resumeAdPlay() {
        video?.start()
    }

    override fun stopAdPlay(reason: Em, paused: Boolean) {
        // With paused true nothing is done, since the video was already paused. Otherwise stopping
        // pauses it, so resumeAdPlay can start it again from the same point.
        if (!paused) video?.pause()
    }

    override fun onDestroy() {
        // Releases the video's media player when the activity is destroyed.
        video?.stopPlayback()
    }
}
