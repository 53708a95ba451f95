/*
 * Holds one required impression URL together with an optional identifier.
 */
package io.adn.sdk.internal.data.dto

internal data class VastImpressionDto(
    val id: String?,
    val impressionUrl: String
)
