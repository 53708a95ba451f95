/*
 * Extension helpers on NativeAdEntity: a generic asset lookup, and ways of classifying the main
 * media as an analytics label, a video flag, or part of the public ad info.
 */
@file:JvmName("NativeAdEntityKt")

package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdInfo

/**
 * Uses the same first-match rule as the entity's slots; reified T lets the type filter run at
 * runtime.
 */
internal inline fun <reified T : NativeAdAsset> NativeAdEntity.getTypedAssetById(id: Int): T? {
    return assets.filterIsInstance<T>().firstOrNull { it.id == id }
}

/**
 * Gives null only when there is neither a video with id 5 nor an image with id 4.
 */
internal fun NativeAdEntity.mainCreativeAnalyticsType(): String? {
    return when (mainMedia) {
        is NativeAdAsset.Media.Image -> "image"
        is NativeAdAsset.Media.Video -> "video"
        else -> null
    }
}

internal fun NativeAdEntity.toPublicAdInfo(): AdnAdInfo {
    return AdnAdInfo(
        this.extra.creativeId,
        this.mainCreativeAnalyticsType(),
        this.extra.campaignId,
        this.extra.price,
        this.extra.id
    )
}

internal fun NativeAdEntity.hasMediaVideo(): Boolean {
    return when (mainMedia) {
        is NativeAdAsset.Media.Video -> true
        else -> false
    }
}
