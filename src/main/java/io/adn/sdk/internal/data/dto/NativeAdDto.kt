/*
 * Deserializes a JSON object whose "native" key holds the ad content.
 */
package io.adn.sdk.internal.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NativeAdDto(
    @SerialName("native") val native: NativeAdContentDto
)
