/*
 * Base for config download requests that passes network results on to a ResultCallback3 and
 * reports failed config fetches. Assigning callback sets both requestCallback and
 * fallbackCallback. Construction without a callback leaves fallbackCallback as a no-op.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.storage.AHStorage

abstract class ConfigRequest3<T>(
    params: AdMarkup? = null,
    clazz: Class<T>? = null,
    callback: ResultCallback3<T>? = null
) : RequestBase<T>(params ?: AdMarkup(false), clazz, callback) {

    var fallbackCallback: ResultCallback3<T>? = requestCallback ?: ResultCallback3<T> { _, _, _ -> }
        private set

    var callback: ResultCallback3<T>?
        get() = requestCallback
        set(value) {
            fallbackCallback = value
            requestCallback = value
        }


    /**
     * On success the listener forwards the raw body and the parsed value with SUCCESS. On any
     * error it sends FAILURE_AND_STOP with null data and drops url, code and message. Both paths
     * read callback when they run, so a later assignment still reaches the listener.
     */
    fun createListener(): ResultCallback<T> {
        return object : ResultCallback<T> {
            override fun onResult(rawResponse: String, url: String, response: T?) {
                callback?.onResult(CallbackStatus.SUCCESS, rawResponse, response)
            }

            override fun onError(url: String?, code: Int, message: String?) {
                callback?.onResult(CallbackStatus.FAILURE_AND_STOP, null, null)
            }
        }
    }

    fun reportConfigFailure(
        failureConfigName: String,
        configKeyExists: String,
        responseCode: Int,
        responseMessage: String?
    ) {
        // Retry counts above 1 return early, so later retries send no report.
        if (retryCount > 1) return
        val errorPrefix = ErrorCategory.CONFIG_FAILED
        val configExists = AHStorage.getInstance().getBoolean(configKeyExists, false)
        val isForeground = ClassAvailability.isAppInForeground(AppHarbr.getContext(), SessionManager.packageName)
        val isInitDone = AppHarbrManager.getInitialized().toString()

        ErrorReporter.report(
            errorPrefix, """
                $failureConfigName Failed, Already Have $failureConfigName? $configExists
                Is Application Foreground? $isForeground
                Is Init Done? $isInitDone
                BL Timestamp: ${MediationHub.blockListHolder.getString("bdTs")}
                SDK Timestamp: ${MediationHub.sdkConfigHolder.getString("config_ts")}
                with Code: $responseCode,
                message: $responseMessage
                """, markup
        )
    }
}
