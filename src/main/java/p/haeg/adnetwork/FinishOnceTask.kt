/*
 * A base for tasks whose completion callback is stored by create and fires at most once from
 * finish.
 */
package p.haeg.adnetwork

import java.util.concurrent.atomic.AtomicBoolean

abstract class FinishOnceTask {
    private val finished = AtomicBoolean(false)
    private var onDoneCallback: (() -> Unit)? = null

    open fun create(onDoneCallback: () -> Unit): FinishOnceTask? {
        this.onDoneCallback = onDoneCallback
        return this
    }

    abstract fun releaseResources()
    
    fun finish() {
        onDoneCallback?.also {
            // The flag flips only when a callback is set, so calling finish before create does not
            // use up the single run.
            if (finished.compareAndSet(false, true)) {
                it.invoke()
            }
        }

    }
}
