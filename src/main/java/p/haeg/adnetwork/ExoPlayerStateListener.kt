/*
 * Waits for an ExoPlayer to reach STATE_READY and then asks ExoPlayerMuteController to mute and
 * report it; while it stays registered, it reports again on every later transition into READY.
 */
package p.haeg.adnetwork

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerStateListener(
    private val exoPlayerMuteController: ExoPlayerMuteController,
    private val player: ExoPlayer,
    private val playbackCallback: PlaybackCallback
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        if (playbackState == Player.STATE_READY) {
            exoPlayerMuteController.reportState(player, playbackCallback)
        }
    }
}
