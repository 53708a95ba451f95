/*
 * Base exception for failed adapter loads, with an optional cause and code. Timeout and
 * InvalidAdapter are singletons with fixed messages, and InvalidConfig takes its message from the
 * caller.
 */
package io.privonor.wave.mediation

public open class AdapterAdLoadFailureException(
    message: String,
    cause: Throwable? = null,
    public val code: Int? = null
) : Exception(message, cause) {
    public data object Timeout : AdapterAdLoadFailureException("WaveTimeout")
    public data object InvalidAdapter : AdapterAdLoadFailureException("Invalid load config type was received in adapter")
    public class InvalidConfig(message: String) : AdapterAdLoadFailureException(message)
}
