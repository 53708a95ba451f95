/*
 * Reports an unavailable ad to the optional show listener as a TaggedException; invoking the
 * object is the same as calling notifyAdNotAvailable.
 */
package io.privonor.wave

import io.privonor.wave.sdk.PrivonorAdShowListener

class AdNotAvailableShowError(
    private val listener: PrivonorAdShowListener?
) : () -> Unit {
    override fun invoke() {
        notifyAdNotAvailable()
    }

    fun notifyAdNotAvailable() {
        listener?.onError(TaggedException("Ad is not available"))
    }
}
