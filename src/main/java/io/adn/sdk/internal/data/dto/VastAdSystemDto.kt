/*
 * Holds an AdSystem's name and version; either may be null.
 */
package io.adn.sdk.internal.data.dto

internal data class VastAdSystemDto(
    val name: String?,
    val version: String?,
)
