/*
 * Holds the ads of one VAST response, along with an optional error URL and version.
 */
package io.adn.sdk.internal.data.dto

internal data class VastDto(
    val ads: List<VastAdDto>,
    val errorUrl: String?,
    val version: String?,
)
