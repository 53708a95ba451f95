package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * What a player watcher needs: whose player config to read (network, format, markup, owner), where to search the
 * player (object type, cache key), and where to run the search and its callback.
 */
data class PlayerParams(
    val adSdk: AdSdk,
    val adFormat: AdFormat,
    val adDataType: MarkupType2,
    val coroutineScope: CoroutineScope,
    val adObjectType: AdObjectType,
    val pollerDispatcher: CoroutineDispatcher,
    val callbackDispatcher: CoroutineDispatcher,
    val cacheKey: String?,
    val playerConfigOwner: PlayerConfigOwner,
    val dynamicPollerParams: PollerConfig? = null
)
