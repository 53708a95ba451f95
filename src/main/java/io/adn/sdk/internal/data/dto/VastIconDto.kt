/*
 * Describes one icon as its required resource plus optional size, program, API framework, offset,
 * duration in milliseconds and click data, with a list of view-tracking URLs.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.model.ad.VastOffset
import io.adn.sdk.internal.domain.model.ad.VastResource

internal data class VastIconDto(
    val program: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val apiFramework: String?,
    val offset: VastOffset?,
    val durationMillis: Long?,
    val clicks: VastIconClicksDto?,
    val viewTrackingUrlList: List<String>,
    val resource: VastResource
)
