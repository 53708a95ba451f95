/*
 * Describes one VAST media file: the URL and MIME type are required, while size, codec, bitrate
 * and other attributes may be absent.
 */
package io.adn.sdk.internal.data.dto

internal data class VastMediaFileDto(
    val mediaFileUrl: String,
    val id: String?,
    val isProgressiveDelivery: Boolean,
    val type: String,
    val widthPx: Int?,
    val heightPx: Int?,
    val codec: String?,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val isScalable: Boolean?,
    val apiFramework: String?,
)
