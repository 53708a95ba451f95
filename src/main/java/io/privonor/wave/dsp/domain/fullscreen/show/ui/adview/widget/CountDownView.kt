/*
 * Draws a countdown as a progress bar with a text label on top. Each constructor inflates the same
 * layout into this frame and keeps the bar and label, both nullable if the layout lacks them. The
 * bar is turned a quarter turn counterclockwise about its centre once at inflation. Callers then
 * push elapsed and total time through updateProgress, which fills the bar and writes the remaining
 * whole seconds.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.privonor.wave.R

class CountDownView : FrameLayout {

    var progressBarView: ProgressBar? = null
    var progressTextView: TextView? = null

    constructor(context: Context) : super(context) {
        inflateView(context)
    }

    constructor(
        context: Context,
        attributes: AttributeSet,
    ) : super(context, attributes) {
        inflateView(context)
    }

    constructor(
        context: Context,
        attributes: AttributeSet,
        defStyle: Int
    ) : super(context, attributes, defStyle) {
        inflateView(context)
    }

    private fun inflateView(context: Context) {
        val view = inflate(context, R.layout.vast_player_count_down, this)
        progressBarView = view.findViewById(R.id.view_progress_bar)
        progressTextView = view.findViewById(R.id.view_progress_text)

        // Spins from 0 to -90 degrees about the bar's own centre; fillAfter keeps the final angle,
        // and with no duration set the turn shows at once.
        val progressRotateAnimation = RotateAnimation(
            0f,
            -90f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        progressRotateAnimation.fillAfter = true
        progressBarView?.startAnimation(progressRotateAnimation)
    }

    fun updateProgress(
        currentMs: Int,
        totalMs: Int,
        updateText: Boolean = true,
        textToUpdate: String? = null,
    ) {
        progressBarView?.max = totalMs
        // Secondary progress always spans the whole range, so the secondary layer fills the full
        // track behind the primary progress.
        progressBarView?.secondaryProgress = totalMs
        progressBarView?.progress = currentMs
        if (updateText) {
            // Remaining milliseconds are divided down to whole seconds, then one is added: totalMs
            // 30000 and currentMs 12500 give 17500 / 1000 = 17, plus 1, so "18"; at currentMs
            // equal to totalMs the label still reads "1".
            val text = textToUpdate ?: (totalMs - currentMs).div(1000).plus(1).toString()
            progressTextView?.text = text
        }
    }
}
