package p.haeg.adnetwork

import android.media.MediaPlayer

class MediaPlayerRewardedMuter(config: ExoPlayerConfigAdapter?, playerParams: PlayerParams) :
    AdRequestConfig(config, playerParams, AdObjectType.MYTARGET_REWARDED_JSON_EXOPLAYER) {

    override fun loadAd(playerAdapter: Any?, callback: PlaybackCallback) {
        if (!AdsSdkInit.isInitialized) return
        val adRef = playerAdapter ?: return
        extractAsync(MediaPlayer::class.java, adRef) { player ->
            player?.let {
                if (it.isPlaying) {
                    muteAndReport(it, callback, it.duration)
                } else {
                    it.setOnInfoListener { mp, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            muteAndReport(mp, callback, mp.duration)
                            it.setOnInfoListener(null)
                        }
                        false
                    }
                }
                mute(it)
            } ?: super.loadAd(playerAdapter, callback)
        }
    }

    private fun muteAndReport(mp: MediaPlayer, playbackCallback: PlaybackCallback, duration: Int) {
        mute(mp)
        sendState(playbackCallback, duration)
    }

    private fun mute(mp: MediaPlayer?) {
        mp?.let {
            try {
                it.setVolume(0f, 0f)
            } catch (e: Exception) {
                Logger2.log(e)
            }
        }
    }

    private fun sendState(playbackCallback: PlaybackCallback, duration: Int) {
        playbackCallback.onPlaybackResult(
            PlaybackResult(
                videoMuteState = VideoMuteState.Unknown,
                supportMute = true,
                durationMls = duration.toLong()
            )
        )
    }

    override fun destroy() {
        release()
    }
}
