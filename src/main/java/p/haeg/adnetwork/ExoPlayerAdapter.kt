/*
 * When the autoplay feature is on, finds an ExoPlayer inside an ad object asynchronously, sets its
 * volume to zero and reports the result to a PlaybackCallback. If the player is already playing,
 * the state is reported at once. Otherwise a Player.Listener is added, and the state is reported
 * when playback reaches STATE_READY. Class availability checks keep the ExoPlayer types from being
 * touched when the library is not on the classpath.
 */
package p.haeg.adnetwork

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class ExoPlayerAdapter(
    playerParams: PlayerParams,
) : PlayerAdapter(playerParams), AdLoader {

    companion object {
        private const val EXO_PLAYER_TYPE = "com.google.android.exoplayer2.ExoPlayer"
        private const val EXO_PLAYER_LISTENER_TYPE = "com.google.android.exoplayer2.Player"
    }

    /**
     * Asynchronously finds and mutes any [ExoPlayer] attached to the given ad object.
     */
    override fun loadAd(adObject: Any?, callback: PlaybackCallback) {
        // In each early return the callback is never invoked: feature off, null ad object, or
        // ExoPlayer not present.
        if (!MediationHub.blockListConfig.isAutoPlayFeatureOn) return
        adObject ?: return
        if (!ClassAvailability.isClassAvailable(EXO_PLAYER_TYPE)) return

        extractAsync(ExoPlayer::class.java, adObject) { exoPlayer ->
            exoPlayer?.let { player ->
                if (player.isPlaying) {
                    reportCurrentState(player, callback)
                } else {
                    if (!ClassAvailability.isClassAvailable(EXO_PLAYER_LISTENER_TYPE)) return@extractAsync
                    // Listen for when playback begins
                    try {
                        // The listener stays attached, so every later transition into STATE_READY
                        // mutes and reports again.
                        player.addListener(object : Player.Listener {
                            override fun onPlaybackStateChanged(playbackState: Int) {
                                super.onPlaybackStateChanged(playbackState)
                                if (playbackState == Player.STATE_READY) {
                                    reportCurrentState(player, callback)
                                }
                            }
                        })
                    } catch (t: Exception) {
                        Logger2.log(t)
                    }
                }
            }
        }
    }

    private fun reportCurrentState(
        player: ExoPlayer,
        callback: PlaybackCallback,
    ) {
        deliverState(callback, muteAndGetState(player), player.duration)
    }

    /**
     * The state describes the volume before this call. A volume of 0.5 is set to 0 and gives
     * UnMuted; a volume already at 0 gives Muted.
     */
    private fun muteAndGetState(player: ExoPlayer): VideoMuteState =
        if (player.volume != 0f) {
            player.volume = 0f
            VideoMuteState.UnMuted
        } else {
            VideoMuteState.Muted
        }

    private fun deliverState(
        callback: PlaybackCallback,
        playbackState: VideoMuteState,
        duration: Long,
    ) {
        // isOnTop is always reported as true by this adapter.
        callback.onPlaybackResult(
            PlaybackResult(
                playbackState,
                isOnTop = true,
                duration = duration
            )
        )
    }

    override fun destroy() {
        release()
    }
}
