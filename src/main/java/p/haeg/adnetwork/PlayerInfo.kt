package p.haeg.adnetwork

/**
 * Video player information captured for an ad.
 */
data class PlayerInfo(
    val initialPlaybackState: VideoMuteState,
    val wasAbleToMute: Boolean,
    val duration: Long = -1,
    val videoUrl: String? = null
)
