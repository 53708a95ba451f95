/*
 * Plays a local video file inside a VideoView and reports first-frame, play, pause, finish, error
 * and periodic progress events through the constructor callbacks. The MediaPlayer only exists
 * after preparation, so seek position and mute state are kept in fields and applied by the
 * prepared listener. Calls that need the player skip it while it is null. While playing, a
 * coroutine in the given scope polls progress. releasePlayer stops polling and frees the player.
 */
package io.adn.sdk.internal.ui.common.design.view

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.widget.VideoView
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SimplifiedVideoView(
    context: Context,
    private val file: File,
    private val loopPlayback: Boolean = false,
    private val enableZoomMode: Boolean = false,
    private val onFirstFrameRendered: () -> Unit,
    private val onPlayerStateChanged: (VideoState) -> Unit,
    private val onProgressChanged: ((PlaybackProgress) -> Unit)? = null,
    private val onError: (String) -> Unit,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : VideoView(context) {
    /**
     * Set only inside the prepared listener and cleared by releasePlayer. Null means the player is
     * not yet prepared or is already released, and every use of it is null-guarded.
     */
    private var player: MediaPlayer? = null
    /**
     * Remembered so that a seek requested before preparation is applied once the prepared listener
     * runs.
     */
    private var savedSeekPosition: Int = 0
    private var savedIsMute: Boolean = false
    private var playbackProgressJob: Job? = null

    init {
        // Playback starts muted: the prepared listener applies this saved value, so volume is 0
        // until setMute(false) is called.
        savedIsMute = true
        initializePlayer()
    }

    private fun initializePlayer() {
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26+, this tells VideoView not to request audio focus, so starting this
                // video does not interrupt other audio.
                setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            }

            setOnPreparedListener { mp ->
                mp.setVideoScalingMode(
                    if (enableZoomMode) {
                        MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    } else {
                        MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                    },
                )

                // Returning true marks the rendering-start event as handled; every other info code
                // returns false.
                mp.setOnInfoListener { _, what, _ ->
                    when (what) {
                        MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                            onFirstFrameRendered()
                            true
                        }

                        else -> false
                    }
                }

                mp.setOnErrorListener { _, _, _ ->
                    onError("VideoError")
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and report Finished.
                    true
                }

                mp.setOnCompletionListener {
                    trackPlayerFinish()
                    // Looping restarts through play(), which reports Playing again and restarts
                    // progress polling.
                    if (loopPlayback) play()
                }

                player = mp

                // Applies state requested before preparation; with the defaults this seeks to 0
                // and mutes.
                seekTo(savedSeekPosition)
                setMute(savedIsMute)
            }

            setVideoPath(file.absolutePath)
        }.onFailure {
            onError("VideoError")
        }
    }

    /**
     * Returns 0 while no player is prepared, or if the player throws in an illegal state.
     */
    fun currentPosition(): Long = runCatching {
        player?.currentPosition?.toLong() ?: 0L
    }.getOrDefault(0L)

    fun duration(): Long = runCatching {
        player?.duration?.toLong() ?: 0L
    }.getOrDefault(0L)

    fun play() {
        runCatching {
            player?.takeIf { !it.isPlaying }?.start()
            // Playing is reported even when the player is null or already playing, so listeners
            // may see repeated Playing states.
            onPlayerStateChanged(VideoState.Playing)
            startProgressTracking()
        }
    }

    override fun pause() {
        runCatching {
            // Only a player that is playing gets paused, so Paused and its position are reported
            // once per actual pause.
            player?.takeIf { it.isPlaying }?.let {
                it.pause()
                onPlayerStateChanged(VideoState.Paused(currentPosition()))
                stopProgressTracking()
            }
        }
    }

    fun setMute(isMute: Boolean) {
        val volume = if (isMute) 0f else 1f
        savedIsMute = isMute

        // 0f silences both channels and 1f is full player volume; before preparation only the
        // saved flag changes.
        player?.setVolume(volume, volume)
    }

    override fun seekTo(position: Int) {
        runCatching {
            savedSeekPosition = position
            // Calls the MediaPlayer directly instead of VideoView's own seekTo; the position is in
            // milliseconds.
            player?.seekTo(position)
        }
    }

    /**
     * Polling is cancelled before the player is dropped, any failure is swallowed, and Unit is
     * returned either way.
     */
    fun releasePlayer() = runCatching {
        stopProgressTracking()
        stopPlayback()
        player?.release()
        player = null
    }.getOrElse { }

    private fun startProgressTracking() {
        // Cancels any earlier loop, so repeated play() calls, including loop restarts, leave a
        // single poller.
        playbackProgressJob?.cancel()

        if (onProgressChanged != null) {
            playbackProgressJob = scope.launch {
                // Runs until cancelled by pause, release or the next start; the first report comes
                // 500 ms after starting.
                while (true) {
                    delay(PLAYER_PROGRESS_INTERVAL)
                    trackPlayerProgress()
                }
            }
        }
    }

    private fun trackPlayerFinish() {
        player?.let {
            // Reports position equal to duration, for example 15000 of 15000 ms, so listeners see
            // 100% before Finished.
            val duration = duration()
            onProgressChanged?.invoke(
                PlaybackProgress(
                    duration,
                    duration,
                ),
            )
            onPlayerStateChanged(VideoState.Finished)
        }
    }

    private fun trackPlayerProgress() {
        player?.let {
            onProgressChanged?.invoke(
                PlaybackProgress(
                    currentPosition(),
                    duration(),
                ),
            )
        }
    }

    private fun stopProgressTracking() {
        playbackProgressJob?.cancel()
        playbackProgressJob = null
    }

    private companion object {
        /**
         * Milliseconds between progress reports.
         */
        const val PLAYER_PROGRESS_INTERVAL = 500L
    }
}
