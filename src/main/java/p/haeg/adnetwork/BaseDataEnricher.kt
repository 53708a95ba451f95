package p.haeg.adnetwork

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * An enricher of an ad's impression: each kind of markup (tag, HTML, content) is worked out on the dispatcher, the
 * results are put into the impression (applyEnrichedData) and the callback gets it.
 */
abstract class BaseDataEnricher(private val coroutineDispatcher: CoroutineDispatcher) {
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    fun enrichWith(
        params: AdMarkup,
        dataEnricherCallback: EnrichedParamsCallback,
        vararg producers: Pair<MarkupType, () -> Any?>
    ) {
        scope.launch {
            val enriched = ConcurrentHashMap<MarkupType, Any>()
            producers.map { (markup, produce) ->
                async { runCatchingLogged(produce).getOrNull()?.let { enriched[markup] = it } }
            }.awaitAll()
            applyEnrichedData(params, producers.map { it.first }, enriched)
            dataEnricherCallback.deliver(params)
        }
    }
}
