package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Promoted App Object.
 */
@Serializable
internal data class PromotedAppDto(
    val icon: String?,
    val name: String?,
    val description: String?
)
