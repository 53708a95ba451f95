package p.haeg.adnetwork

import com.appharbr.sdk.storage.AHStorage
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * A configuration the SDK loads from its backend and keeps in a file. [load] fetches it unless the
 * stored copy is still fresh, decodes and checks it, stores it and loads it. A failed fetch falls back
 * to the stored copy; a fetch the backend refuses for good clears the stored copy. Subclasses decode,
 * check and read their own data through the hooks below.
 */
abstract class RemoteConfigBase(val configParams: RemoteConfigParams) {

    /** How long a fetched copy stays fresh, for the subclasses that use it. */
    open val delayTime: Long = 0

    /** True while the stored copy is recent enough not to fetch it again. */
    open fun isCacheFresh(): Boolean = false

    open fun shouldForceRefresh(): Boolean = false

    open fun isEnabled(): Boolean = true

    open fun disable() {}

    open fun isRemoteConfig(): Boolean = false

    open fun getInitialDelay(): Long = 0

    /** The delay before fetching once more after a failure; 0 fetches once only. */
    open fun getRetryDelay(): Long = 0

    abstract fun decodeRawData(rawData: String): String

    open fun isValidJson(decodedData: String): Boolean = true

    /** Reads the given data, or the stored copy when it is null or empty. */
    abstract fun loadConfig(decodedStreamInMemoryData: String?)

    open fun hasData(): Boolean = true

    open fun loadFromStorage() {
        loadConfig(null)
    }

    open fun onPersist() {}

    open fun saveSampleRate() {}

    open fun resetClientState() {}

    open fun markInitialized() {}

    open fun markChecked() {}

    open fun isCheckPending(): Boolean = false

    open fun onStart() {}

    open fun onStop() {}

    /** Deletes the stored copy. */
    open fun clearAll() {
        AHStorage.getInstance().deleteFile(configParams.fileName, configParams.fileExistsKey)
        AHStorage.getInstance().remove(configParams.storageLastUpdateKey)
    }

    /** Fetches or reads this configuration; SUCCESS when it has data. */
    fun load(): CallbackStatus {
        onStart()
        try {
            val storage = AHStorage.getInstance()
            if (!shouldForceRefresh() && isCacheFresh() && storage.getBoolean(configParams.fileExistsKey, false)) {
                loadFromStorage()
                return finish(if (hasData()) CallbackStatus.SUCCESS else CallbackStatus.FAILURE)
            }
            if (getInitialDelay() > 0) Thread.sleep(getInitialDelay())
            var (status, raw) = fetch()
            if (status == CallbackStatus.FAILURE && getRetryDelay() > 0) {
                Thread.sleep(getRetryDelay())
                configParams.request.retryCount++
                fetch().let { status = it.first; raw = it.second }
            }
            when (status) {
                CallbackStatus.SUCCESS -> {
                    val decoded = try {
                        decodeRawData(raw.orEmpty())
                    } catch (e: Exception) {
                        Logger2.log(e)
                        null
                    }
                    if (decoded != null && isValidJson(decoded)) {
                        storage.writeFile(configParams.fileName, decoded, configParams.fileExistsKey)
                        storage.putLong(configParams.storageLastUpdateKey, System.currentTimeMillis())
                        onPersist()
                        loadConfig(decoded)
                        saveSampleRate()
                        resetClientState()
                        markInitialized()
                    } else {
                        loadFromStorage()
                    }
                }
                CallbackStatus.FAILURE_AND_STOP -> {
                    clearAll()
                    disable()
                    return finish(CallbackStatus.FAILURE_AND_STOP)
                }
                else -> loadFromStorage()
            }
            return finish(if (hasData()) CallbackStatus.SUCCESS else CallbackStatus.FAILURE)
        } finally {
            onStop()
        }
    }

    private fun finish(status: CallbackStatus): CallbackStatus {
        markChecked()
        return status
    }

    /** Sends the request and waits for its result and raw data. */
    private fun fetch(): Pair<CallbackStatus, String?> {
        val result = CompletableFuture<Pair<CallbackStatus, String?>>()
        val request = configParams.request
        request.callback = ResultCallback3 { status, raw, _ -> result.complete((status ?: CallbackStatus.FAILURE) to raw) }
        EventBus.getInstance().send(request)
        return try {
            result.get(AdConstants.LONG_TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            CallbackStatus.FAILURE to null
        }
    }
}
