package p.haeg.adnetwork

/** A found player: whether it was playing with sound, whether it is on top, its duration and video. */
data class PlaybackResult(
    val isMuted: VideoMuteState,
    val isOnTop: Boolean = true,
    val duration: Long = 0,
    val videoUrl: String? = null
)
