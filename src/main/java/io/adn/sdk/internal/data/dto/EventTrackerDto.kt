/*
 * Serializable event tracker; event, method, url and verification extension may each be null.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class EventTrackerDto(
    val event: Int?,
    val method: Int?,
    val url: String?,
    val ext: AdMeasurementVerificationResourceDto?,
)
