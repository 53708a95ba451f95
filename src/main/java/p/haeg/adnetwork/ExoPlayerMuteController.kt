/*
 * Mutes an ExoPlayer found inside an ad and reports its mute state and duration. loadAd locates
 * the player through extractAsync and handles a playing player at once. Otherwise an
 * ExoPlayerStateListener calls back into reportState when playback becomes ready. reportState
 * mutes first and then sends a PlaybackResult, so the reported state describes the volume as it
 * was before muting.
 */
package p.haeg.adnetwork

import android.annotation.SuppressLint
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerMuteController(playerParams: PlayerParams) : PlayerAdapter(playerParams), AdLoader {

    @SuppressLint("UnsafeOptInUsageError")
    override fun loadAd(playerAdapter: Any?, callback: PlaybackCallback) {
        val adRef = playerAdapter ?: return
        // Prevents touching ExoPlayer::class.java when media3 cannot be loaded.
        if (!ClassAvailability.isClassAvailable("androidx.media3.exoplayer.ExoPlayer")) return
        extractAsync(ExoPlayer::class.java, adRef) { exoPlayer ->
            exoPlayer?.let {
                if (it.isPlaying) {
                    reportState(it, callback)
                } else {
                    // Reports once the player becomes ready
                    if (!ClassAvailability.isClassAvailable("androidx.media3.common.Player")) return@extractAsync
                    // If registering the listener throws, the exception is logged and no state is
                    // ever reported for this player.
                    try {
                        it.addListener(
                            ExoPlayerStateListener(
                                this,
                                it,
                                callback
                            )
                        )
                    } catch (e: Exception) {
                        Logger2.log(e)
                    }
                }
            }
        }
    }

    fun reportState(it: ExoPlayer, playbackCallback: PlaybackCallback) {
        val playbackState = muteAndGetState(it)
        sendPlaybackState(playbackCallback, playbackState, it.duration)
    }

    private fun muteAndGetState(it: ExoPlayer): VideoMuteState {
        // Example: volume 0.4 is set to 0 and UnMuted is reported, while volume 0 is left alone
        // and Muted is reported.
        return if (it.volume != 0f) {
            it.volume = 0f
            VideoMuteState.UnMuted
        } else
            VideoMuteState.Muted
    }

    private fun sendPlaybackState(
        playbackCallback: PlaybackCallback,
        playbackState: VideoMuteState,
        duration: Long
    ) {
        // isOnTop is always true here, and duration is ExoPlayer's value in milliseconds.
        playbackCallback.onPlaybackResult(
            PlaybackResult(
                isMuted = playbackState,
                isOnTop = true,
                duration = duration
            )
        )
    }

    override fun destroy() {
        release()
    }
}
