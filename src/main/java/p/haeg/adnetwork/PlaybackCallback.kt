package p.haeg.adnetwork

/** Told what a player watcher found: the player's state, or null when none was found. */
interface PlaybackCallback {
    fun onPlaybackResult(playerInfo: PlaybackResult?)
}
