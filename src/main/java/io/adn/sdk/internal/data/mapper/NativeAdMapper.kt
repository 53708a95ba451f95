/*
 * Builds native ad asset models from their DTOs, with one mapper per asset kind and the asset id
 * supplied by the caller. Video assets take their URL and tracking from the VAST linear creative
 * rather than the DTO. Image and video assets carry an already loaded file. Optional ext strings
 * are parsed leniently.
 */
package io.adn.sdk.internal.data.mapper

import android.graphics.Color
import io.adn.sdk.internal.data.dto.NativeAdDataDto
import io.adn.sdk.internal.data.dto.NativeAdImageDto
import io.adn.sdk.internal.data.dto.NativeAdTitleDto
import io.adn.sdk.internal.data.dto.NativeAdVideoDto
import io.adn.sdk.internal.domain.model.ad.LoadedFile
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdAssetExt
import io.adn.sdk.internal.domain.model.ad.VastCreative

internal fun mapToNativeAdTitle(id: Int, dto: NativeAdTitleDto) = with(dto) {
    NativeAdAsset.Title(id, text)
}

internal fun mapToNativeAdData(id: Int, dto: NativeAdDataDto) = with(dto) {
    NativeAdAsset.Data(id, value, ext = NativeAdAssetExt(
        backgroundColor = ext?.bc.mapColor(),
        textColor = ext?.tc.mapColor()
    ))
}

internal fun mapToNativeAdImage(id: Int, dto: NativeAdImageDto, resource: LoadedFile) = with(dto) {
    NativeAdAsset.Media.Image(id, url, aspectRatio = ext?.aspectratio.mapAspectRatio(), resource = resource)
}

internal fun mapToNativeAdVideo(id: Int, dto: NativeAdVideoDto, vastCreative: VastCreative.Linear, resource: LoadedFile) = with(vastCreative) {
    NativeAdAsset.Media.Video(id, url = mediaFileUrl, aspectRatio = dto.ext?.aspectratio.mapAspectRatio(), tracking = mapToAdVideoTracking(tracking), resource = resource)
}

/**
 * A missing ratio, or one that toFloat rejects (such as an empty string), becomes 0F, while "1.5"
 * becomes 1.5F.
 */
private fun String?.mapAspectRatio(): Float = runCatching { this?.toFloat() ?: 0F }.getOrDefault(defaultValue = 0F)

/**
 * Strings that Color.parseColor rejects, such as a malformed hex value, throw and are caught here.
 * They yield null, the same result as a missing color.
 */
private fun String?.mapColor(): Int? = runCatching { this?.let { Color.parseColor(it) } }.getOrNull()
