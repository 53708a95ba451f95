package io.privonor.wave

import android.content.Intent
import android.net.Uri
import android.os.Build
import io.privonor.wave.threading.cpuExecutor

/**
 * Provides support for record or impression events coming from SI/LA, for logging purposes.
 */
internal class ImpressionLoggerController(
    private val launchInterceptor: ActivityCrashGuard,
    private val repository: CacheStore,
    private val waveLifecycle: AdEventDispatcher,
    private val sharedPrefRepository: PreferenceStore,
    private val sentryReport: SentryReport,
) {

    private val loggerEnabled = lazy {
        sharedPrefRepository.getBoolean("io.privonor.wave.AD_LOGGER_ENABLED", false)
    }
    private var started = false
    private var pendingEvent: Pair<AdEventType, ImpressionData>? = null

    fun initialize() {
        if (started) {
            return
        }
        started = true

        // Do not proceed if on Android OS version below 8.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        waveLifecycle.observeConfig { config ->
            val enabled = config?.log_enabled ?: isLoggerEnabled()
            sharedPrefRepository.putBoolean("io.privonor.wave.AD_LOGGER_ENABLED", enabled)

            if (enabled) {
                // start intercepting activity launches
                launchInterceptor.start()
                // attach impression listeners to SI and LA
                attachImpressionListeners()
            }
        }
    }

    /**
     * Logs a [Intent] request, to check if it's an ad event coming from SI or LA.
     */
    fun logIntentEvent(intent: Intent?) {
        cpuExecutor {
            val uri = extractViewUri(intent) ?: return@cpuExecutor
            val pending = pendingEvent ?: return@cpuExecutor

            val (adEventType, impressionData) = pending

            // Only trigger a "logger" call if the listener still accepts this impression.
            if (!adEventType.impressionListener.isFresh(impressionData)) {
                return@cpuExecutor
            }

            Logger.log("Triggering a logger event for ${adEventType.name}: $impressionData")

            repository.reportImpression(
                adEventType.apiCode,
                impressionData,
                uri,
            ) { throwable ->
                Logger.logError("Error trying to send logger event.", throwable)

                // If response is not an ignored error, report it
                if (!ExceptionFilter.isIgnored(throwable)) {
                    sentryReport.report(
                        "FAILED_EXTERNAL_EVENT_REQUEST",
                        throwable,
                        null,
                    )
                }
            }
        }
    }

    /**
     * Attaches [AdAdapter.ImpressionCallback] listeners to SI and LA.
     */
    private fun attachImpressionListeners() {
        for (adEventType in AdEventType.entries) {
            adEventType.impressionListener.subscribe(
                object : AdAdapter.ImpressionCallback {
                    override fun onImpression(impressionData: ImpressionData) {
                        // Keep the latest impression, it is used in `logIntentEvent()`.
                        pendingEvent = adEventType to impressionData
                    }

                    override fun onError(error: Exception) {
                        sentryReport.report(
                            "EXTERNAL_EVENT_PROVIDER_ERROR",
                            error,
                        )
                    }

                    override fun onClose() {
                        // Ad is closed, cancel already pending events
                        pendingEvent = null
                    }
                }
            )
        }
    }

    /**
     * Extracts, from the provided [Intent] object, a [Uri] string if the action is [Intent.ACTION_VIEW].
     */
    private fun extractViewUri(intent: Intent?): String? = intent
        ?.takeIf { it.action == Intent.ACTION_VIEW }
        ?.data
        ?.toString()

    /**
     * Either it was cached in the [SharedPreferences] or set by [AdEventDispatcher] upon configuration retrieval response.
     */
    private fun isLoggerEnabled() = loggerEnabled.value

    /**
     * Represents an Ad Event, by specifying its impression listener and the API request enum code.
     *
     * @param apiCode [Int] code of the event source sent to the API.
     * @param impressionListener Implementation of [AdAdapter].
     */
    enum class AdEventType(val apiCode: Int, val impressionListener: AdAdapter) {
        SI(2, IronSourceImpressionBridge()),
        LA(1, MaxImpressionTracker()),
    }
}
