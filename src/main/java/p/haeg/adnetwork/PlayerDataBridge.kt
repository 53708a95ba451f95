package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.combine

/**
 * Pairs player data with block reasons coming from the event bus and invokes
 * the block function with the player data whenever an ad was blocked.
 */
internal class PlayerDataBridge(
    private val eventBus: EventBus2,
    private val playerParams: PlayerParams,
    private val blockFunction: (Any?) -> Unit
) {
    
    private var collectionJob: Job? = null
    private val subscriptions = arrayListOf<EventSubscription<*>>()
    private val playerDataFlow = MutableStateFlow<Any?>(null)
    private val blockedReasonsFlow = MutableStateFlow<Array<AdBlockReason>?>(null)
    
    init {
        setupEventSubscriptions()
        setupCombinedDataCollection()
    }
    
    private fun setupEventSubscriptions() {
        // Register events
        subscriptions.add(EventSubscription<Any?>(AdEventType.ON_AD_PLAYER_DATA_READY) { onPlayerDataReady(it) })
        subscriptions.add(EventSubscription<Any?>(AdEventType.ON_AD_BLOCKED) { onAdBlocked(it as Array<AdBlockReason>) } )
        eventBus.subscribeAll(subscriptions)
    }
    
    private fun setupCombinedDataCollection() {
        // Pair each player data value with the matching blocked reasons
        collectionJob = playerDataFlow
            .combine(blockedReasonsFlow)
            { playerData, blockedReasons ->
                blockedReasons?.let { reasons ->
                    if (reasons.isNotEmpty()) {
                        // Call blockFunction with the paired player data
                        blockFunction(playerData)
                    }
                }
                blockedReasons // Return blockedReasons for the flow
            }.launchIn(playerParams.coroutineScope)
    }
    
    private fun onPlayerDataReady(playerData: Any?) {
        playerDataFlow.value = playerData
    }
    
    private fun onAdBlocked(flowData: Array<AdBlockReason>) {
        blockedReasonsFlow.value = flowData
    }
    
    fun dispose() {
        collectionJob?.cancel()
        collectionJob = null
        eventBus.unsubscribeAll(subscriptions)
        subscriptions.clear()
    }
}
