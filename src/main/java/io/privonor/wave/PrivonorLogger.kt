/*
 * Writes messages to Logcat under one tag, at info level only when Log.isLoggable allows INFO.
 */
package io.privonor.wave

import android.util.Log

/**
 * The standard Ad logger functionality
 */
internal class PrivonorLogger : AdLogger {

    private val tag = "PrivonorWave"
    override fun log(msg: String) {
        val loggerEnabled = Log.isLoggable(tag, Log.INFO)
        if (loggerEnabled) {
            Log.i(tag, msg)
        }
    }

    override fun log(msg: String, e: Throwable?) {
        log(msg)
        if (e != null) {
            log(e.stackTraceToString())
        }
        // This error entry is written even when info logging is off.
        Log.e("PrivonorWave", msg, e)
    }
}
