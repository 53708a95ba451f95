package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Representa el objeto "data" dentro de un asset nativo.
 *
 * Ejemplo:
 * {
 *   "value": "EXAMPLE BRAND",
 *   "ext": { ... }
 * }
 */
@Serializable
internal data class NativeAdDataDto(
    val value: String,
    val ext: NativeAdExtDto?
) {
    companion object
}
