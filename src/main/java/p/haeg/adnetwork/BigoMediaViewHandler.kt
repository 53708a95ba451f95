package p.haeg.adnetwork

import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.VideoController

class BigoMediaViewHandler(playerParams: PlayerParams) : PlayerAdapter(playerParams), AdLoader {

    fun isEnabled(any: Any?): Boolean {
        if (!AdsSdkInit.isInitialized()) {
            return false
        }

        if (!ClassAvailability.isClassAvailable("sg.bigo.ads.api.MediaView")) {
            return false
        }

        return true
    }

    override fun loadAd(any: Any?, callback: PlaybackCallback) {
        if (!isEnabled(any)) return
        any ?: return
        extractAsync(MediaView::class.java, any) { mediaView ->
            if (ClassAvailability.isClassAvailable("sg.bigo.ads.api.VideoController") && mediaView != null) {
                mediaView.videoController?.let { videoController ->
                    notifyPlayback(videoController, callback)
                }
            }
        }
    }

    fun notifyPlayback(player: VideoController, callback: PlaybackCallback) {
        sendState(callback, toggleMute(player))
    }

    // Mutes the player if it is not muted yet and reports the state it had before
    fun toggleMute(player: VideoController): VideoMuteState {
        if (player.isMuted) {
            return VideoMuteState.Muted
        } else {
            player.mute(true)
            return VideoMuteState.UnMuted
        }
    }

    fun sendState(callback: PlaybackCallback, playbackState: VideoMuteState) {
        callback.onPlayback(PlaybackResult(
            playbackState = playbackState,
            isSkippable = true
        ))
    }

    override fun destroy() {
        release()
    }

}
