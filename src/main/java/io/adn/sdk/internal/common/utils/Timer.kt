package io.adn.sdk.internal.common.utils

import android.os.Handler
import android.os.Looper

/**
 * A one-shot timer on the main thread, such as the ad load timeout.
 */
internal class Timer {
    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    /** Runs [onTimeout] after [delayMillis] unless [cancel] is called first; a new start replaces the previous one. */
    fun start(delayMillis: Long, onTimeout: () -> Unit) {
        cancel()
        task = Runnable { task = null; onTimeout() }.also { handler.postDelayed(it, delayMillis) }
    }

    fun cancel() {
        task?.let(handler::removeCallbacks)
        task = null
    }
}
