/*
 * Plays one VAST media file in a full-size VideoView, with a translucent buffering overlay on top
 * that stays visible until the player reports it is prepared. playMedia sets the media and seeks
 * to any saved position, then registers a progress callback on the given scheduler and starts the
 * video. The prepared listener keeps the MediaPlayer for volume control and can seek back to the
 * position saved by pausePlayback. Progress ticks and the completion callback move a shared
 * milestone cursor forward and report each step to a PlaybackObserver, which also gets taps, mute
 * changes and errors.
 */
package io.privonor.wave.dsp.domain.fullscreen.show.ui.adview.vast

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import io.privonor.wave.AudioServiceContextWrapper
import io.privonor.wave.R
import io.privonor.wave.TaggedException
import io.privonor.wave.ViewScheduler
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.setInvisible
import io.privonor.wave.setVisible
import java.io.File

internal class VastPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Added before controlsLayout, so the overlay is drawn above the video.
     */
    private val videoView: VideoView
    private val progressBar: ProgressBar
    private val bufferingText: TextView
    private val controlsLayout: LinearLayout

    /**
     * Stored rather than attached to this layout; the video view's touch handler forwards events
     * to it.
     */
    private var touchListener: OnTouchListener? = null
    private var observer: PlaybackObserver? = null

    /**
     * Position in milliseconds saved by pausePlayback; the prepared listener seeks here when
     * resumeOnPrepare is set.
     */
    private var resumePosition: Int = 0
    private var resumeOnPrepare: Boolean = false
    /**
     * Null until the first prepare, so volume changes made earlier take effect only when the
     * prepared listener calls applyVolume.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Next milestone waiting to be reported; it is null once COMPLETE has been sent.
     */
    private var milestone: Milestone? = null
    private var muted: Boolean = false
    private var mediaFile: VastContent.Media? = null

    /**
     * Computed once on first read and then fixed, even across replay. A positive duration from the
     * media entry wins over the player's own value, and it must use the same unit as
     * currentPosition for the percent math to hold.
     */
    private val videoDuration by lazy {
        mediaFile?.duration?.takeIf { it > 0 } ?: videoView.duration
    }

    /**
     * A local file path takes priority over the remote URL; with neither, the result is null.
     */
    val videoUri: Uri?
        get() {
            mediaFile?.localFilePath?.let {
                return Uri.fromFile(File(it))
            }
            mediaFile?.url?.let {
                return Uri.parse(it)
            }
            return null
        }

    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                observer?.onTap()
                return true
            }
        })
    }

    init {
        // On API 26 and later, playback asks for transient audio focus.
        videoView = VideoView(AudioServiceContextWrapper(context)).apply {
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
                addRule(CENTER_IN_PARENT)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setAudioFocusRequest(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            }
        }
        progressBar = ProgressBar(context).apply {
            id = View.generateViewId()
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            setInvisible()
        }

        bufferingText = TextView(context).apply {
            id = View.generateViewId()
            text = "Buffering..."
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            val bottomPadding =
                resources.getDimension(R.dimen.privonor_wave_buffer_text_padding_bottom).toInt()
            val topPadding =
                resources.getDimension(R.dimen.privonor_wave_buffer_text_padding_top).toInt()
            setPadding(0, topPadding, 0, bottomPadding)

            setTextColor(Color.WHITE)
            textSize = 14f
            setInvisible()
        }

        controlsLayout = LinearLayout(context).apply {
            id = View.generateViewId()
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(CENTER_IN_PARENT)
                addRule(CENTER_HORIZONTAL)
            }
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.parseColor("#40000000"))
            setInvisible()
        }

        bindVideoListeners()
        addView(videoView)
        controlsLayout.addView(progressBar)
        controlsLayout.addView(bufferingText)
        addView(controlsLayout)
    }

    /**
     * Replaces the normal attachment, so the listener sees only touches on the video view.
     */
    override fun setOnTouchListener(listener: OnTouchListener?) {
        this.touchListener = listener
    }

    fun playMedia(
        mediaFile: VastContent.Media,
        savedPosition: Int,
        uiScheduler: ViewScheduler
    ) {
        setVisible()
        this.mediaFile = mediaFile
        showOverlays()
        // The seek below is issued before start, so playback begins at the saved offset.
        videoView.setVideoURI(videoUri)

        if (savedPosition > 0) {
            videoView.seekTo(savedPosition)
        }
        scheduleProgressUpdates(uiScheduler)
        startPlayback()
    }

    /**
     * Starting a video that is not already playing resets the cursor to START, so START and the
     * quartiles are reported again from that point.
     */
    fun startPlayback() {
        if (!videoView.isPlaying) {
            videoView.requestFocus()
            videoView.start()
            milestone = Milestone.START
        }
    }

    /**
     * release clears the error listener, so every listener is bound again before the URI is
     * reloaded. Setting resumePosition to 0 makes any resume-on-prepare seek go to the beginning.
     */
    fun replay() {
        release()
        bindVideoListeners()
        videoView.setVideoURI(videoUri)
        resumePosition = 0
        startPlayback()
    }

    fun resumePlayback() {
        markResumeOnPrepare()
        videoView.start()
    }

    /**
     * The flag is set only when the player is stopped at position 0 or less, meaning it has lost
     * its place, as after suspend. The next prepare then seeks back to resumePosition.
     */
    fun markResumeOnPrepare() {
        if (!videoView.isPlaying && videoView.currentPosition <= 0) {
            resumeOnPrepare = true
        }
    }


    /**
     * The error listener is removed before suspend, so errors raised during teardown do not reach
     * the observer.
     */
    fun release() {
        videoView.stopPlayback()
        videoView.setOnErrorListener(null)
        videoView.suspend()
        hideOverlays()
    }

    fun toggleMute() {
        muted = !muted
        applyVolume()
        observer?.onMuteChanged(muted)
    }

    fun destroy() {
        release()
        removeView(videoView)
    }

    fun pausePlayback() {
        resumePosition = videoView.currentPosition
        videoView.pause()
    }

    fun setObserver(observer: PlaybackObserver) {
        this.observer = observer
    }

    private fun applyVolume() {
        if (muted) {
            mediaPlayer?.setVolume(0f, 0f)
        } else {
            // Set full volume
            mediaPlayer?.setVolume(1f, 1f)
        }
    }

    /**
     * Integer division rounds down: 7499 ms of 30000 gives 24, so the first quartile (25) is not
     * reached yet.
     */
    private fun getProgressPercent(): Int {
        val duration = videoDuration
        return if (duration > 0) (videoView.currentPosition * 100 / duration) else 0
    }

    /**
     * Moves through the milestones in order; COMPLETE has no successor.
     */
    private fun Milestone.nextMilestone() =
        when (this) {
            Milestone.START -> Milestone.FIRST_QUARTILE
            Milestone.FIRST_QUARTILE -> Milestone.HALF
            Milestone.HALF -> Milestone.THIRD_QUARTILE
            Milestone.THIRD_QUARTILE -> Milestone.COMPLETE
            Milestone.COMPLETE -> null
        }

    private fun notifyMilestone(milestone: Milestone) {
        observer?.onMilestone(milestone)
        this.milestone = milestone.nextMilestone()
    }

    private fun hideOverlays() {
        controlsLayout.setInvisible()
        progressBar.setInvisible()
        bufferingText.setInvisible()
    }

    private fun showOverlays() {
        controlsLayout.setVisible()
        progressBar.setVisible()
        bufferingText.setVisible()
    }

    @Suppress("ClickableViewAccessibility")
    private fun bindVideoListeners() {
        // The touch is always consumed; the forwarded listener's return value is ignored.
        videoView.setOnTouchListener { _, event ->
            touchListener?.onTouch(videoView, event)
            gestureDetector.onTouchEvent(event)
            return@setOnTouchListener true
        }

        videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = false
            hideOverlays()
            this.mediaPlayer = mediaPlayer
            applyVolume()

            if (resumeOnPrepare) {
                resumeOnPrepare = false
                // resume from the previous position
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mediaPlayer.seekTo(
                        resumePosition.toLong(),
                        MediaPlayer.SEEK_CLOSEST
                    )
                } else {
                    videoView.seekTo(resumePosition)
                }
            }
        }

        videoView.setOnCompletionListener {
            notifyMilestone(Milestone.COMPLETE)
        }

        videoView.setOnErrorListener { _, what, extra ->
            observer?.onPlaybackError(PlaybackError(what, extra))
            return@setOnErrorListener true
        }
    }



    private fun updateProgress() {
        observer?.onProgress(videoView.currentPosition, videoDuration)

        // COMPLETE is left to the completion listener, and a null cursor means nothing is left to
        // report. Only one milestone is sent per tick. After a seek to 60%, for example, START,
        // FIRST_QUARTILE and HALF arrive on three separate ticks.
        val currentMilestone = milestone?.takeIf { it != Milestone.COMPLETE } ?: return
        if (getProgressPercent() >= currentMilestone.playbackPercentage) {
            notifyMilestone(currentMilestone)
        }
    }

    private fun scheduleProgressUpdates(uiScheduler: ViewScheduler) {
        // Ticks that arrive while the video is paused or not yet started report nothing.
        uiScheduler.scheduleWithElapsed {
            if (videoView.isPlaying) {
                updateProgress()
            }
        }
    }

    /**
     * Carries MediaPlayer's what and extra codes in its message.
     */
    class PlaybackError(
        what: Int,
        extra: Int
    ) : TaggedException("Playback error: $what, $extra", tag = "VIDEO_PLAYBACK_ERROR")

    /**
     * The percentage is the threshold that getProgressPercent must reach before the milestone is
     * reported.
     */
    enum class Milestone(
        val playbackPercentage: Int
    ) {
        START(0),
        FIRST_QUARTILE(25),
        HALF(50),
        THIRD_QUARTILE(75),
        COMPLETE(100)
    }

    interface PlaybackObserver {
        fun onTap()
        fun onPlaybackError(error: PlaybackError)
        fun onMuteChanged(muted: Boolean)
        fun onMilestone(milestone: Milestone)
        /**
         * Position comes from VideoView.currentPosition, and duration is the cached videoDuration.
         */
        fun onProgress(position: Int, duration: Int)
    }

    companion object
}
