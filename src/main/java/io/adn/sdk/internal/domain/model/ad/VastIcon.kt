package io.adn.sdk.internal.domain.model.ad

/**
 * The icon chosen for a linear creative (see the VAST `Icon` element).
 */
internal data class VastIcon(
    val resource: VastResource,
    val widthPx: Int,
    val heightPx: Int,
    val clickThroughUrl: String?,
    val clickTrackingUrls: List<String>,
    val viewTrackingUrls: List<String>,
    val durationMillis: Long?,
    val offset: VastOffset?,
)
