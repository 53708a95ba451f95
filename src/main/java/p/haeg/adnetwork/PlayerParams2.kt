package p.haeg.adnetwork

import android.media.MediaPlayer
import com.appharbr.sdk.engine.AdSdk

internal class PlayerParams2(playerParams: PlayerParams) : PlayerAdapter(playerParams), AdLoader {

    override fun loadAd(view: Any?, callback: PlaybackCallback) {
        if (!AdsSdkInit.isInitialized()) return
        if (view == null) return

        extractAsync(MediaPlayer::class.java, view) { mediaPlayer: MediaPlayer? ->
            attachPlayer(mediaPlayer, callback)
            // No MediaPlayer was found, so the fallback handler takes over
            if (mediaPlayer == null) {
                PlayerFallbackHandler(playerParams).loadAd(view, callback)
            }
        }
    }

    private fun attachPlayer(player: MediaPlayer?, callback: PlaybackCallback) {
        player?.let {
            val isPanglePlayerNotNeeded = playerParams.getSdk() != AdSdk.PANGLE
            if (it.isPlaying && isPanglePlayerNotNeeded) {
                attachPlayer(player, callback, player.duration)
            } else {
                it.setOnInfoListener { mediaPlayer, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        attachPlayer(mediaPlayer, callback, mediaPlayer.duration)
                        it.setOnInfoListener(null)
                    }
                    false
                }
            }
            muteVolume(player)
        }
    }

    private fun attachPlayer(player: MediaPlayer?, callback: PlaybackCallback, duration: Int) {
        muteVolume(player)
        notifyResult(callback, duration)
    }

    private fun muteVolume(player: MediaPlayer?) {
        try {
            player?.setVolume(0f, 0f)
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    private fun notifyResult(callback: PlaybackCallback, duration: Int) {
        callback.onResult(
            PlaybackResult(
                muteState = VideoMuteState.Unknown,
                isOnTop = true,
                duration = duration
            )
        )
    }

    override fun destroy() {
        release()
    }
}
