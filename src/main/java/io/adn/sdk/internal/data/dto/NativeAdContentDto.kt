package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Representa el objeto "native" de bajo nivel.
 *
 * Ejemplo:
 * {
 *   "assets": [ ... ],
 *   "link": { ... },
 *   "imptrackers": [...],
 *   "eventtrackers": [...]
 * }
 */
@Serializable
internal data class NativeAdContentDto(
    val assets: List<NativeAdAssetDto>,
    val link: NativeAdLinkDto,
    val imptrackers: List<String>,
    val eventtrackers: List<EventTrackerDto>? // eventtrackers es obligatorio pero admite null
) {
    companion object
}
