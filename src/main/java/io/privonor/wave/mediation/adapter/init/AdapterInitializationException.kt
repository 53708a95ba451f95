/*
 * Errors delivered through AdapterInitializationListener.onFailure: a base class carrying an
 * optional cause and numeric code, plus fixed subtypes for invalid config, not implemented and
 * timeout.
 */
package io.privonor.wave.mediation.adapter.init

open class AdapterInitializationException(
    message: String,
    cause: Throwable? = null,
    val code: Int? = null
) : Exception(message, cause) {

    class InvalidConfig(message: String) : AdapterInitializationException(message)

    data object NotImplemented : AdapterInitializationException("AdapterNotImplemented")
    data object Timeout : AdapterInitializationException("WaveTimeout")
}
