package io.privonor.wave

class DeferredActions {
    private var done: Boolean = false
    private val callbacks = mutableListOf<() -> Unit>()

    val isDone: Boolean
        get() = done

    fun complete() {
        if (!done) {
            // Execute all callbacks when completed
            callbacks.forEach { it() }
            callbacks.clear()
        }
        done = true
    }

    fun addCallback(callback: () -> Unit) {
        if (done) {
            // If already completed, execute the callback immediately
            callback()
        } else {
            // Otherwise, add the callback to be executed upon completion
            callbacks.add(callback)
        }
    }
}
