/*
 * An exception carrying an AdError plus optional details, which also form its message.
 * toExternalError defers to the error's public mapping.
 */
package io.adn.sdk.internal.domain.error

import io.adn.sdk.publisher.AdnAdError

internal open class AdException(
    open val error: AdError,
    open val details: String? = null,
) : Exception(
    details
) {
    fun toExternalError(): AdnAdError {
        return error.toExternalError()
    }
}
