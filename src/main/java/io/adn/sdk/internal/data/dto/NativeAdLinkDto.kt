/*
 * Serializable link: url has no default, so its key is required though it may be null, while
 * clicktrackers may be omitted.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdLinkDto(
    val url: String?,
    val clicktrackers: List<String>? = null,
) {
    companion object
}
