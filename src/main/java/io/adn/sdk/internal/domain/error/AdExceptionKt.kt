/*
 * Converts any Throwable to an AdException: it returns an existing one as is, or otherwise wraps
 * the message under UnknownError.
 */
@file:JvmName("AdExceptionKt")

package io.adn.sdk.internal.domain.error

internal fun Throwable.toAdException(): AdException {
    return this as? AdException ?: AdException(
        error = AdError.UnknownError,
        details = this.message
    )
}
