/*
 * Reports a missing internet connection to the optional show listener; invoking the object calls
 * notifyNoInternet.
 */
package io.privonor.wave

import io.privonor.wave.sdk.PrivonorAdShowListener

class NoInternetShowError(
    private val listener: PrivonorAdShowListener?
) : () -> Unit {
    override fun invoke() {
        notifyNoInternet()
    }

    fun notifyNoInternet() {
        listener?.onError(TaggedException("No Internet Connection"))
    }
}
