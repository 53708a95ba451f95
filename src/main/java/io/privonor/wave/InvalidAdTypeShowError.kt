/*
 * Tells the optional show listener that the requested ad type does not fit the placement, naming
 * the type AdResponseMapper derives from the ad's response.
 */
package io.privonor.wave

import io.privonor.wave.ad.RetrievedAd
import io.privonor.wave.sdk.PrivonorAdShowListener

class InvalidAdTypeShowError(
    private val listener: PrivonorAdShowListener?,
    private val ad: RetrievedAd
) : () -> Unit {
    override fun invoke() {
        notifyInvalidAdType()
    }

    fun notifyInvalidAdType() {
        listener?.onError(TaggedException("Invalid ad type requested for the placement. Expected: ${AdResponseMapper.toAdType(ad.response)}"))
    }
}
