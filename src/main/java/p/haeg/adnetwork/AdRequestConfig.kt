package p.haeg.adnetwork

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Mutes the ExoPlayer of a shown ad, found as deep as the network's player config (its "ex_obj" rule) says, and
 * tells the callback whether it was playing with sound; null when there is no player.
 */
open class AdRequestConfig(
    val config: ExoPlayerConfigAdapter?,
    playerParams: PlayerParams,
    private val exoPlayerType: AdObjectType = playerParams.adObjectType
) : PlayerAdapter(playerParams), AdLoader {

    override fun loadAd(any: Any?, callback: PlaybackCallback) {
        val ad = any ?: return
        playerParams.coroutineScope.launch(playerParams.pollerDispatcher) {
            val depth = runCatching { config?.exoplayer?.md }.getOrNull() ?: playerConfig.getMd()
            val player = ReflectiveSearch.findInstanceCached(exoPlayerType, ExoPlayer::class.java, ad, depth)
            withContext(playerParams.callbackDispatcher) {
                callback.onPlaybackResult(player?.let {
                    val state = if (it.volume != 0f) VideoMuteState.UnMuted else VideoMuteState.Muted
                    it.volume = 0f
                    PlaybackResult(state, true, it.duration)
                })
            }
        }
    }

    override fun destroy() {
        release()
    }
}
