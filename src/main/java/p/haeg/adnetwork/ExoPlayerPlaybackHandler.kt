package p.haeg.adnetwork

import com.mbridge.msdk.playercommon.exoplayer2.Player
import com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer

class ExoPlayerPlaybackHandler(playerParams: PlayerParams) : PlayerAdapter(playerParams), AdLoader {

    fun buildParams(): PlayerParams {
        return playerParams.copy(
            adObjectType = AdObjectType.UNCACHEABLE
        )
    }

    override fun loadAd(any: Any?, callback: PlaybackCallback) {
        if (!AdsSdkInit.isInitialized()) {
            return
        }

        if (!ClassAvailability.isClassAvailable("com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer")) {
            PlayerFallbackHandler(buildParams()).loadAd(any, callback)
            return
        }
        any?.let {
            extractAsync(SimpleExoPlayer::class.java, any) { simpleExoPlayer: SimpleExoPlayer? ->
                if (simpleExoPlayer == null) {
                    PlayerFallbackHandler(buildParams()).loadAd(any, callback)
                } else {
                    if (simpleExoPlayer.isPlaying) {
                        notifyPlayer(simpleExoPlayer, callback)
                    } else {
                        if (ClassAvailability.isClassAvailable("com.mbridge.msdk.playercommon.exoplayer2.Player")) {
                            try {
                                simpleExoPlayer.addListener(
                                    PlayerStateListener(
                                        this,
                                        simpleExoPlayer,
                                        callback
                                    )
                                )
                            } catch (e: Exception) {
                                Logger2.logError(e)
                            }
                        }
                    }
                }
            }
        }
    }

    class PlayerStateListener(
        private val handler: ExoPlayerPlaybackHandler,
        private val player: SimpleExoPlayer,
        private val callback: PlaybackCallback
    ) :
        Player.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                handler.notifyPlayer(player, callback)
            }
        }
    }

    fun notifyPlayer(player: SimpleExoPlayer, callback: PlaybackCallback) {
        sendState(callback, getPlaybackState(player), player.duration)
    }

    // Mutes the player if it is not muted yet and reports the state it had before
    fun getPlaybackState(player: SimpleExoPlayer): VideoMuteState {
        if (player.volume != 0f) {
            player.volume = 0f
            return VideoMuteState.UnMuted
        } else {
            return VideoMuteState.Muted
        }
    }

    fun sendState(callback: PlaybackCallback, muteState: VideoMuteState, duration: Long) {
        callback.onPlayback(PlaybackResult(muteState, true, duration = duration))
    }

    override fun destroy() {
        release()
    }
}
