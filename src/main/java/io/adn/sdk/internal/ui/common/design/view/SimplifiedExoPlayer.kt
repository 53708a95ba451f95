/*
 * Wraps an ExoPlayer that plays one local file, either looping or pausing at its end, and turns
 * player callbacks into VideoState, PlaybackProgress and error callbacks. The player is built and
 * prepared in init, and playback starts only when play() sets playWhenReady. A private listener
 * caches the last playback state so that a stop can be reported as Finished rather than Paused.
 * While playing, a coroutine in the given scope polls position every 500 ms; it is cancelled
 * whenever playback stops. releasePlayer() cancels polling, detaches the listener and nulls the
 * player, after which every public call does nothing.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SimplifiedExoPlayer(
    private val context: Context,
    private val file: File,
    private val loopPlayback: Boolean = false,
    private val onFirstFrameRendered: () -> Unit,
    private val onPlayerStateChanged: (VideoState) -> Unit,
    private val onProgressChanged: ((PlaybackProgress) -> Unit)? = null,
    private val onError: (String) -> Unit,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) {
    private var playbackProgressJob: Job? = null

    private var exoPlayer: ExoPlayer? = null
    /**
     * Last state from onPlaybackStateChanged, read by onIsPlayingChanged to tell the end of media
     * apart from a pause.
     */
    private var playerState: Int? = null

    private val exoPlayerListener = object : Player.Listener {
        // Kept on the listener, so the first-frame callback fires at most once per instance, even
        // after loops or seeks.
        private var isFirstFrameEventTriggered = false

        override fun onPlaybackStateChanged(playbackState: Int) {
            playerState = playbackState
            // On reaching the end, progress is reported as duration/duration (for example
            // 8000/8000 ms) together with Finished.
            if (playbackState == Player.STATE_ENDED) {
                trackPlayerFinish()
            }
        }

        override fun onRenderedFirstFrame() {
            if (isFirstFrameEventTriggered) return
            isFirstFrameEventTriggered = true
            onFirstFrameRendered.invoke()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Playing wins; otherwise ENDED maps to Finished and anything else to Paused carrying
            // the current position.
            val state = if (isPlaying) VideoState.Playing else if (playerState == Player.STATE_ENDED) {
                VideoState.Finished
            } else {
                VideoState.Paused(currentPosition())
            }

            onPlayerStateChanged.invoke(state)

            if (isPlaying) {
                startProgressTracking()
            } else {
                stopProgressTracking()
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            onError.invoke("VideoError: ${error.errorCodeName}")
        }
    }

    init {
        initializePlayer()
    }

    private fun initializePlayer() {
        val audioAttributes: AudioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .build()
        exoPlayer = ExoPlayer.Builder(context).build().apply {
            val dataSourceFactory = DefaultDataSource.Factory(context)

            val videoFile = Uri.fromFile(file)

            val audioSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(videoFile))

            if (loopPlayback) {
                repeatMode = Player.REPEAT_MODE_ONE
            } else {
                repeatMode = Player.REPEAT_MODE_OFF
                // Without looping, the player pauses at the end of the item instead of moving past
                // it.
                setPauseAtEndOfMediaItems(true)
            }
            // The false flag means the player does not manage audio focus itself.
            setAudioAttributes(audioAttributes, false)
            addListener(exoPlayerListener)
            setMediaSource(audioSource)
            prepare()
            // Playback will begin 25 ms in rather than at zero.
            seekTo(PLAYER_START_PROGRESS)
        }
    }

    fun player(): ExoPlayer? = exoPlayer

    /**
     * Returns 0 when the player is absent, such as after release.
     */
    fun currentPosition(): Long = exoPlayer?.currentPosition ?: 0

    fun play() {
        // Only flips playWhenReady when it is false, so repeated calls have no effect.
        exoPlayer?.takeIf { !it.playWhenReady }?.playWhenReady = true
    }

    fun pause() {
        exoPlayer?.takeIf { it.isPlaying }?.pause()
    }

    fun releasePlayer() {
        // Pausing and stopping the polling happen first, and the listener is removed before
        // release so no callbacks arrive during teardown; any thrown error is swallowed.
        runCatching {
            pause()

            stopProgressTracking()

            exoPlayer?.apply {
                removeListener(exoPlayerListener)
                release()
            }
            exoPlayer = null
        }
    }

    fun setMute(isMute: Boolean) {
        // Volume is either 0 or full, with no levels in between.
        exoPlayer?.volume = if (isMute) 0f else 1f
    }

    fun seekTo(seekToMillis: Long) {
        exoPlayer?.seekTo(seekToMillis)
    }

    private fun startProgressTracking() {
        // Any earlier loop is cancelled first so at most one polling job runs; with no progress
        // callback, nothing is started.
        playbackProgressJob?.cancel()
        if (onProgressChanged != null) {
            playbackProgressJob = scope.launch {
                while (true) {
                    // The delay comes before each report, so the first update arrives 500 ms after
                    // playback starts; a 10-second clip yields about 20 updates.
                    delay(PLAYER_PROGRESS_INTERVAL)
                    trackPlayerProgress()
                }
            }
        }
    }

    private fun trackPlayerFinish() {
        exoPlayer?.duration?.apply {
            onProgressChanged?.invoke(PlaybackProgress(this, this))
            onPlayerStateChanged.invoke(VideoState.Finished)
        }
    }

    private fun trackPlayerProgress() {
        exoPlayer?.run {
            onProgressChanged?.invoke(
                PlaybackProgress(
                    currentPosition = currentPosition,
                    totalDuration = duration,
                ),
            )
        }
    }

    private fun stopProgressTracking() {
        playbackProgressJob?.cancel()
        playbackProgressJob = null
    }

    private companion object {
        const val PLAYER_PROGRESS_INTERVAL = 500L

        // Position in milliseconds the player seeks to right after preparing.
        const val PLAYER_START_PROGRESS = 25L
    }
}
