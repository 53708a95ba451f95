/*
 * A process-wide singleton keeps the verbose flag and a custom ad logger; external messages reach
 * the platform log under one tag, at verbose level and only while verbose mode is on, while d and
 * e route through the private log method. Both e overloads tag messages as errors, and the string
 * overload drops null or empty messages before routing them.
 */
package io.adn.sdk.internal.common.logger

import android.util.Log

private const val TAG = "[AdnSdk]"
private const val DEBUG = android.util.Log.DEBUG
private const val ERROR = android.util.Log.ERROR
private const val ENABLE_LOGS = false

/**
 * Logging facade; internal messages are discarded, only [external] writes to [android.util.Log].
 */
internal object Logger {
    private var customAdLogger: CustomAdEventLogger? = null
    private var isVerboseEnabled = false

    fun setVerbose(isVerbose: Boolean) {
        Logger.isVerboseEnabled = isVerbose
    }

    fun isVerbose(): Boolean = isVerboseEnabled

    fun setCustomAdLogger(logger: CustomAdEventLogger) {
        this.customAdLogger = logger
    }

    fun d(className: String, msg: String) {
        log(className, msg, DEBUG)
    }

    fun e(
        className: String,
        msg: String?,
    ) {
        if (msg.isNullOrEmpty()) return
        log(className, msg, ERROR)
    }

    fun e(
        className: String,
        throwable: Throwable,
    ) {
        // A throwable with a null message falls back to toString, which includes its class name.
        log(className, throwable.message ?: throwable.toString(), ERROR)
    }

    /**
     * Log messages from the host apps. Logs only if verbose logging is enabled.
     */
    fun external(msg: String) {
        if (!isVerboseEnabled) return
        Log.v(TAG, msg)
    }

    private fun log(
        @Suppress("UNUSED_PARAMETER") className: String,
        @Suppress("UNUSED_PARAMETER") msg: String,
        @Suppress("UNUSED_PARAMETER") level: Int,
    ) {
    }

    fun log(@Suppress("UNUSED_PARAMETER") event: AdLogEvent) {
    }
}
