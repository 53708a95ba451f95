/*
 * Failure reported to an AdapterBidInfoListener, with an optional cause and numeric code; Timeout
 * and AdapterNotAvailable are singleton cases without a code.
 */
package io.privonor.wave.mediation.adapter

public open class AdapterBidInfoFailureException(
    message: String,
    cause: Throwable? = null,
    public val code: Int? = null
) : Exception(message, cause) {

    public data object Timeout : AdapterBidInfoFailureException("WaveTimeout")

    public data object AdapterNotAvailable : AdapterBidInfoFailureException("AdapterNotAvailable")

}
