/*
 * Pairs one required click-through URL with a list of click-tracking URLs.
 */
package io.adn.sdk.internal.data.dto

internal data class VastIconClicksDto(
    val clickThroughUrl: String,
    val clickTrackingUrlList: List<String>
)
