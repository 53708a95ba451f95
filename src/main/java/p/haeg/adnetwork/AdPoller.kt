package p.haeg.adnetwork

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Looks for something again and again until it is found or the poller's time is up: after the initial delay, each
 * wait is the previous one times the multiplier (starting at 10 ms), never past the maximum duration. The result,
 * or null, is handed to onResult once, on the callback dispatcher.
 */
class AdPoller<T> private constructor(
    private val config: PollerConfig,
    private val extractor: () -> T?,
    private val onResult: (T?) -> Unit
) {
    private var job: Job? = null

    private fun run() {
        job = config.coroutineScope.launch(config.pollerDispatcher) {
            val start = System.currentTimeMillis()
            delay(config.initialDelayMS)
            var wait = 10L
            var result: T? = runCatching { extractor() }.getOrNull()
            while (result == null && isActive && System.currentTimeMillis() - start < config.maxDurationMS) {
                delay(wait.coerceAtMost(config.maxDurationMS - (System.currentTimeMillis() - start)))
                wait *= config.delayMultiplier.coerceAtLeast(1)
                result = runCatching { extractor() }.getOrNull()
            }
            if (isActive) {
                withContext(config.callbackDispatcher) { onResult(result) }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    companion object {
        @JvmStatic
        fun <T> start(config: PollerConfig, extractor: () -> T?, onResult: (T?) -> Unit): AdPoller<T> =
            AdPoller(config, extractor, onResult).also { it.run() }
    }
}
