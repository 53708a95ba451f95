/*
 * Callbacks for showing, closing, expiry and errors, the error carrying its exception.
 */
package io.privonor.wave.sdk

interface PrivonorAdShowListener {
    fun onShow()
    fun onClose()
    fun onError(exception: Exception)
    fun onAdExpired()
}
