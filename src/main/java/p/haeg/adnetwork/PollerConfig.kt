/*
 * Holds settings for a poller: timing values (by default no initial delay, 150 ms maximum duration
 * and multiplier 3), the coroutine scope, dispatchers for polling and callbacks, and an optional
 * stats key and description.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PollerConfig(
    val initialDelayMS: Long = 0,
    val maxDurationMS: Long = 150,
    val delayMultiplier: Int = 3,
    val coroutineScope: CoroutineScope,
    val pollerDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val callbackDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val sharedPrefKeyForStats: String? = null,
    val description: String? = null
) {
    /**
     * Matches the primary constructor with both dispatchers set to Dispatchers.Default; the
     * multiplier arrives as delayMultiplayer.
     */
    constructor(
        initialDelayMS: Long,
        maxDurationMS: Long,
        delayMultiplayer: Int,
        coroutineScope: CoroutineScope,
        sharedPrefKeyForStats: String?,
        description: String?
    ) : this(
        initialDelayMS,
        maxDurationMS,
        delayMultiplayer,
        coroutineScope,
        Dispatchers.Default,
        Dispatchers.Default,
        sharedPrefKeyForStats,
        description
    )
}
