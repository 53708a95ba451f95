/*
 * Base exception for failed adapter shows, with an optional cause and code; AdNotAvailable has a
 * default message.
 */
package io.privonor.wave.mediation

public open class AdapterAdShowFailureException(
    message: String,
    cause: Throwable? = null,
    public val code: Int? = null,
) : Exception(message, cause) {
    public class AdNotAvailable(message: String = "AdNotAvailable") : AdapterAdShowFailureException(message)
}
