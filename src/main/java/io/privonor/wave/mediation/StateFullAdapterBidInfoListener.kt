/*
 * Wraps an AdapterBidInfoListener so that only the first outcome is delivered. Whichever of
 * onAvailable, onFailure or the Timeout failure set up at construction first finds active true
 * clears it and forwards to success or failure. Every later call returns without effect.
 * Subclasses supply success and failure.
 */
package io.privonor.wave.mediation

import io.privonor.wave.mediation.adapter.AdapterBidInfoFailureException
import io.privonor.wave.mediation.adapter.AdapterBidInfoListener
import io.privonor.wave.mediation.adapter.BidInfo
import io.privonor.wave.threading.cpuExecutor

internal abstract class StateFullAdapterBidInfoListener(timeout: Long) : AdapterBidInfoListener {

    @Volatile
    private var active = true

    /**
     * Passes timeout to cpuExecutor with a block that reports a Timeout failure; if a result has
     * already arrived, the active check turns that block into a no-op.
     */
    init {
        cpuExecutor(timeout) {
            onFailure(AdapterBidInfoFailureException.Timeout)
        }
    }

    fun deActive() {
        active = false
    }

    fun isActive(): Boolean {
        return active
    }

    final override fun onAvailable(bidInfo: BidInfo) {
        // Checking and clearing under one lock stops two racing callbacks from both getting
        // through; the subclass call then runs outside the lock.
        synchronized(this) {
            if (!isActive()) {
                return
            }
            deActive()
        }
        success(bidInfo)
    }

    final override fun onFailure(exception: AdapterBidInfoFailureException) {
        synchronized(this) {
            if (!isActive()) {
                return
            }
            deActive()
        }
        failure(exception)
    }

    abstract fun success(bidInfo: BidInfo)
    abstract fun failure(exception: AdapterBidInfoFailureException)
}
