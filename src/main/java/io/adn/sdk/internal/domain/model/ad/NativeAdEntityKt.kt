@file:JvmName("NativeAdEntityKt")

package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdInfo

inline fun <reified T : NativeAdAsset> NativeAdEntity.getTypedAssetById(id: Int): T? {
    return assets.filterIsInstance<T>().firstOrNull { it.id == id }
}

fun NativeAdEntity.mainCreativeAnalyticsType(): String? {
    return when (mainMedia) {
        is NativeAdAsset.Media.Image -> "image"
        is NativeAdAsset.Media.Video -> "video"
        else -> null
    }
}

fun NativeAdEntity.toPublicAdInfo(): AdnAdInfo {
    return AdnAdInfo(
        this.extra.creativeId,
        this.mainCreativeAnalyticsType(),
        this.extra.campaignId,
        this.extra.price,
        this.extra.id
    )
}

fun NativeAdEntity.hasMediaVideo(): Boolean {
    return when (mainMedia) {
        is NativeAdAsset.Media.Video -> true
        else -> false
    }
}
