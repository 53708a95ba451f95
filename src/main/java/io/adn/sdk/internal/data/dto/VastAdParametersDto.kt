/*
 * Carries AdParameters text plus an optional flag marking it XML-encoded.
 */
package io.adn.sdk.internal.data.dto

internal data class VastAdParametersDto(
    val value: String,
    val isXmlEncoded: Boolean?,
)
