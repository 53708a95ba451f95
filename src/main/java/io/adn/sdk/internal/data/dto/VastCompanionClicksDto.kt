/*
 * Pairs a companion's required click-through URL with its tracking URLs.
 */
package io.adn.sdk.internal.data.dto

internal data class VastCompanionClicksDto(
    val clickThroughUrl: String,
    val clickTrackingUrls: List<String>,
)
