/*
 * Three optional strings, each null when its JSON key is absent.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdExtDto(
    val bc: String? = null,
    val tc: String? = null,
    val aspectratio: String? = null
)
