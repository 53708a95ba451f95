package io.adn.sdk.internal.data.dto

/** A `Creative` carrying either a Linear or a Companions child. */
internal data class VastCreativeDto(
    val id: String?,
    val sequence: Int?,
    val adId: String?,
    val apiFramework: String?,
    val child: VastCreativeChildDto,
)
