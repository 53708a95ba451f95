/*
 * One VAST click URL; the URL is required, but the identifier may be missing.
 */
package io.adn.sdk.internal.data.dto

internal data class VastVideoClickDto(
    val id: String?,
    val url: String,
)
