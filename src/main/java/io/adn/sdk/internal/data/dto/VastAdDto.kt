package io.adn.sdk.internal.data.dto

/** The wire-shaped `<Ad>` parent. */
internal data class VastAdDto(
    val id: String?,
    val sequence: Int?,
    val child: VastAdChildDto,
)
