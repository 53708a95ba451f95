/*
 * Serializable native ad asset with an Int id and required value; the title, image, data and video
 * parts default to null when the input omits them.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdAssetDto(
    val id: Int,
    val required: Int,
    val title: NativeAdTitleDto? = null,
    val img: NativeAdImageDto? = null,
    val data: NativeAdDataDto? = null,
    val video: NativeAdVideoDto? = null
)
