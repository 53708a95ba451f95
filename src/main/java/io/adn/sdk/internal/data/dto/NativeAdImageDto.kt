/*
 * Pairs a required image url with extension data that may be null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdImageDto(
    val url: String,
    val ext: NativeAdExtDto?
)
