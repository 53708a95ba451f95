/*
 * Filters SDK log events and sends the allowed ones. The logging config is read from preferences
 * at construction, defaults to disabled, and is replaced whenever the lifecycle dispatcher
 * publishes a config with logs settings. Until start runs, no such updates arrive.
 */
package io.privonor.wave

import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.config.service.v1.LogsConfig
import io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage

internal class SdkLogReporter(
    private val repository: SdkLogSender,
    private val waveLifecycle: AdEventDispatcher,
    private val sharedPrefRepository: PreferenceStore,
    private val sentryReport: SentryReport,
) {

    private var started = false

    private var logsConfig = sharedPrefRepository.getObjectOrDefault(
        SDK_LOGGING_CONFIG,
        LogsConfig::class.java,
        defaultValue = LogsConfig(enabled = false)
    )

    fun start() {
        // This guard stops repeated start calls from registering a second config observer.
        if (started) return
        started = true
        waveLifecycle.observeConfig { config: Config? ->
            config?.logs_config?.let { newLogConfig -> saveLogsConfig(newLogConfig) }
        }
    }

    fun sendLog(log: SdkLogEvent) {
        if (!isLoggable(log.logMessage)) return
        repository.sendLog(log) { error ->
            WaveLogger.logError("Error trying to send SDK log: $log.", error)
            if (!ExceptionFilter.isIgnored(error)) {
                // Report failures that are not ignorable to Sentry
                sentryReport.report(key = "FAILED_SDK_LOG_REQUEST", error = error)
            }
        }
    }

    private fun saveLogsConfig(config: LogsConfig) {
        // Because the config is persisted before the field is swapped, a reporter built later
        // starts from the latest saved config rather than the disabled default.
        sharedPrefRepository.putObject(SDK_LOGGING_CONFIG, config, LogsConfig::class.java)
        logsConfig = config
    }

    /**
     * For example, with enabled true and the message listed in disabled_logs, this returns false,
     * so sendLog drops the event before any request is made.
     */
    private fun isLoggable(message: SDKLogMessage): Boolean =
        logsConfig.enabled && !logsConfig.disabled_logs.contains(message)

    companion object {
        private const val SDK_LOGGING_CONFIG = "SDK_LOGGING_CONFIG"
    }

}
