/*
 * Writes test messages under one fixed log tag; logError adds an error prefix and the current
 * label, then sets hasError, which nothing here clears.
 */
package p.haeg.adnetwork

import android.util.Log

abstract class AppHarbrTestLogger {
    companion object LogDefaults {
        private const val appHarbrTitle = "[AppHarbrSDKTest]"
    }

    var hasError = false
    var label = ""

    fun logError(text: String) {
        Log.i(
            appHarbrTitle,
            "${LogLevel.ERROR.getPrefix()}$text $label"
        )
        hasError = true
    }

    fun logInfo(text: String) {
        Log.i(
            appHarbrTitle,
            text
        )
    }
}
