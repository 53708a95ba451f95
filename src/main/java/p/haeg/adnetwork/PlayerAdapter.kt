package p.haeg.adnetwork

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal abstract class PlayerAdapter(val playerParams: PlayerParams) :
    PlayerConfigHolder(playerParams) {

    private var poller: AdPoller<*>? = null
    private var job: Job? = null

    private fun <T> findView(extract: Class<T>, fromObject: Any?): View? {
        return runCatching {
            if (fromObject is Activity) {
                ViewTreeSearch.findViewByClassName(fromObject, extract.name)
            } else {
                ViewTreeSearch.findViewByClassName(fromObject as? ViewGroup, extract.name)
            }
        }.getOrErrorLoggerNull()
    }

    private fun <T> canExtractView(extract: Class<T>, fromObject: Any?): Boolean {
        return ViewGroup::class.java.isAssignableFrom(extract) && (fromObject is Activity || fromObject is ViewGroup)
    }

    private fun <T> extract(extract: Class<T>, fromObject: Any?): T? {
        return try {
            if (canExtractView(extract, fromObject)) {
                findView(extract, fromObject) as T? ?: extractFromSdk(extract, fromObject)
            } else {
                extractFromSdk(extract, fromObject)
            }
        } catch (e: Exception) {
            Logger2.log(e)
            null
        }
    }

    fun <T> extractAsync(extract: Class<T>, fromObject: Any, callback: (T?) -> Unit) {
        job = playerParams.coroutineScope().launch {
            ensureActive()
            val instance = extract(extract, fromObject)
            ensureActive()
            notifyExtracted(instance, extract)
            val success = invokeCallback(instance, callback)
            if (!success) {
                playerParams.dynamicPollerParams()?.let {
                    startPoller(this, it, extract, fromObject, callback)
                } ?: dispatchOnContext(null, callback)
            }
        }
    }

    private fun <T> startPoller(
        scope: CoroutineScope,
        dynamicPollerParams: PollerConfig,
        extract: Class<T>,
        fromObject: Any?,
        callback: (T?) -> Unit
    ) {
        scope.ensureActive()
        poller = AdPoller.start(
            dynamicPollerParams,
            {
                scope.takeIf { !it.isActive }?.run { poller?.stop() }
                scope.ensureActive()
                extract(extract, fromObject)
            },
            { instance ->
                scope.ensureActive()
                callback(instance)
            }
        )
    }

    private fun <T> notifyExtracted(player: T?, extract: Class<T>?) {
        player?.let { }
    }

    private suspend fun <T> dispatchOnContext(result: T?, callback: (T?) -> Unit) {
        withContext(playerParams.dispatcher()) {
            ensureActive()
            callback(result)
        }
    }

    private suspend fun <T> invokeCallback(result: T?, callback: (T?) -> Unit): Boolean {
        if (result == null) return false
        dispatchOnContext(result, callback)
        return true
    }

    private fun <T> extractFromSdk(extract: Class<T>, fromObject: Any?): T? {
        return ReflectiveSearch.findInstance(
            playerParams.adObjectType(),
            extract,
            fromObject,
            playerConfig().getMd()
        )
    }

    fun release() {
        poller?.stop()
        poller = null
        job?.cancel()
        job = null
    }
}
