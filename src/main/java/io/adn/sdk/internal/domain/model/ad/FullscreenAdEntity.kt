/*
 * Holds a fullscreen ad's ordered scenes, end card, impression trackers and bid extras; the first
 * scene supplies the skip delay.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdPlacement

internal data class FullscreenAdEntity(
    val placement: AdnAdPlacement,
    val scenes: List<FullscreenAdScene>,
    val endCardConfig: AdEndCardConfig,
    val promotedApp: AdPromotedApp?,
    val impressionTrackers: List<String>,
    val extra: BidExtra
)
