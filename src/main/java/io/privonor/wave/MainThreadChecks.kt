/*
 * Reports whether code runs on the Android main thread, and logs that result with a caller tag.
 */
package io.privonor.wave

import android.os.Build
import android.os.Looper

object MainThreadChecks {
    fun logThreadCheck(caller: String) {
        val isMainThread = isMainThread()
        Logger.log("ensureMainThread: $caller: $isMainThread")
    }

    fun isMainThread(): Boolean {
        // Looper.isCurrentThread exists only from API 23, so older devices compare threads
        // directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().isCurrentThread
        } else {
            Thread.currentThread() == Looper.getMainLooper().thread
        }
    }
}
