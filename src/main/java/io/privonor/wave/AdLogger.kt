package io.privonor.wave

/**
 * Pluggable logging interface.
 */
interface AdLogger {

    /** Logs with the given tag. Does nothing unless an implementation overrides it. */
    fun logWithTag(msg: String, th: Throwable?, tag: String) {}
    fun logError(th: Throwable?, tag: String) {}
    fun logWarning(msg: String, th: Throwable?, tag: String) {}
    fun logInfo(msg: String, th: Throwable?, tag: String) {}
    fun logDebug(msg: String, th: Throwable?, tag: String) {}
    fun logVerbose(msg: String, th: Throwable?, tag: String) {}

    /** Plain log */
    fun log(msg: String)
    fun log(msg: String, th: Throwable?)
}
