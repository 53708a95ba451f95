/*
 * Carries one linear video creative read from a VAST document; nullable fields mark optional
 * parts, and lists are never null but may be empty.
 */
package io.adn.sdk.internal.data.dto

import io.adn.sdk.internal.domain.model.ad.VastOffset
import io.adn.sdk.internal.domain.model.ad.VastTracking

internal data class VastLinearDto(
    val skipOffset: VastOffset?,
    val adParameters: VastAdParametersDto?,
    val durationMillis: Long?,
    val mediaFiles: List<VastMediaFileDto>,
    val trackingList: List<VastTracking>,
    val videoClicks: VastVideoClicksDto?,
    val icons: List<VastIconDto>,
)
