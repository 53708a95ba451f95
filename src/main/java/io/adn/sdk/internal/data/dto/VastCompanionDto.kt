package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.model.ad.VastResource
import io.adn.sdk.internal.domain.model.ad.VastTracking

/** A `Companion` element of `CompanionAds`. */
internal data class VastCompanionDto(
    val id: String?,
    val widthPx: Int?,
    val heightPx: Int?,
    val altText: String?,
    val apiFramework: String?,
    val clicks: VastCompanionClicksDto?,
    val adParameters: VastAdParametersDto?,
    val creativeViewTrackingList: List<VastTracking>,
    val resources: List<VastResource>,
)
