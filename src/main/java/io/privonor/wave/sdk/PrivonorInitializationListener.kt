/*
 * Callback with a single method signalling that initialization has completed.
 */
package io.privonor.wave.sdk

interface PrivonorInitializationListener {
    fun onInitializationCompleted()
}
