/*
 * Groups the click-through target with the click-tracking and custom-click URLs.
 */
package io.adn.sdk.internal.data.dto

/**
 * This is not a data class, so its instances compare by identity.
 */
internal class VastVideoClicksDto(
    val clickThrough: VastVideoClickDto?,
    val clickTrackingList: List<VastVideoClickDto>,
    val customClickList: List<VastVideoClickDto>,
)
