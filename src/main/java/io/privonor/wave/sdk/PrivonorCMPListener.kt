/*
 * Callbacks for when a consent screen is presented and when it finishes.
 */
package io.privonor.wave.sdk

interface PrivonorCMPListener {
    fun onPresented()
    fun onFinished()
}
