/*
 * A single logging facade that forwards every call to one PrivonorLogger, held as an AdLogger.
 * Level functions pass the message, an optional throwable and a tag that defaults to
 * "PrivonorWave". Short aliases such as d, w and e route to those level functions with the default
 * tag. log picks the one-argument or two-argument AdLogger.log depending on whether a throwable is
 * given.
 */
package io.privonor.wave

object Logger3 {
    /**
     * Created on the first logging call. Kotlin's default lazy is synchronized, so all threads
     * share one instance.
     */
    private val loggerDelegate = lazy {
        PrivonorLogger()
    }

    fun logError(
        msg: String,
        t: Throwable? = null,
        tag: String = "PrivonorWave"
    ) {
        getLogger().logVerbose(msg, t, tag)
    }


    /**
     * The only level function whose message defaults to "".
     */
    fun logWarning(
        msg: String = "",
        t: Throwable? = null,
        tag: String = "PrivonorWave"
    ) {
        getLogger().logInfo(msg, t, tag)
    }

    fun logInfo(
        msg: String,
        t: Throwable? = null,
        tag: String = "PrivonorWave"
    ) {
        getLogger().logWithTag(msg, t, tag)
    }

    fun logDebug(
        msg: String,
        t: Throwable? = null,
        tag: String = "PrivonorWave"
    ) {
        getLogger().logWarning(msg, t, tag)
    }

    fun logVerbose(
        msg: String,
        t: Throwable? = null,
        tag: String = "PrivonorWave"
    ) {
        getLogger().logDebug(msg, t, tag)
    }

    /**
     * Logs only a throwable and a tag, with no message text.
     */
    fun logThrowable(
        t: Throwable? = null,
        tag: String = "PrivonorWave"
    ) {
        getLogger().logError(t, tag)
    }


    fun logMessage(
        msg: String,
    ) {
        getLogger().log(msg)
    }

    fun logMessageWithThrowable(
        msg: String,
        t: Throwable? = null
    ) {
        getLogger().log(msg, t)
    }

    // The names the SDK's callers use, each handed to the function above of its level.
    fun log(message: String, t: Throwable? = null) =
        if (t == null) logMessage(message) else logMessageWithThrowable(message, t)

    /**
     * Unlike debug, d accepts no throwable.
     */
    fun d(msg: String) = logDebug(msg)

    fun debug(msg: String, t: Throwable? = null) = logDebug(msg, t)

    fun info(msg: String, t: Throwable? = null) = logInfo(msg, t)

    fun w(msg: String, t: Throwable? = null) = logWarning(msg, t)

    fun warn(msg: String, t: Throwable? = null) = logWarning(msg, t)

    fun warning(msg: String, t: Throwable? = null) = logWarning(msg, t)

    fun e(msg: String, t: Throwable? = null) = logError(msg, t)

    fun error(msg: String, t: Throwable? = null) = logError(msg, t)

    private fun getLogger(): AdLogger {
        // Returns the same instance on every call.
        return loggerDelegate.value
    }
}

// The SDK's other names of this one logger.
typealias Logger = Logger3
typealias OmLogger = Logger3
typealias WaveLogger = Logger3
typealias SdkLogger = Logger3
typealias ADJLogger = Logger3
typealias DebugLogger = Logger3
