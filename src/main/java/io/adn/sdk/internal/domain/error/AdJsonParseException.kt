/*
 * An AdException fixed to ParseResponseError, which surfaces publicly as BAD_REQUEST, and which
 * also carries an optional payload string.
 */
package io.adn.sdk.internal.domain.error

internal class AdJsonParseException(
    override val details: String?,
    val payload: String?,
) : AdException(AdError.ParseResponseError, details = details)
