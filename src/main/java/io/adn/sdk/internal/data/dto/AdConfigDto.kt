package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Ad configuration DTO with a list of creative configurations.
 */
@Serializable
internal data class AdConfigDto(
    val eccs: String?,
    val ece: String?,
    val s: List<CreativeConfigDto>?,
)
