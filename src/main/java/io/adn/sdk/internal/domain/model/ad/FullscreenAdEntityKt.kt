@file:JvmName("FullscreenAdEntityKt")

package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.publisher.AdnAdInfo

/** Creative type label used for analytics. */
internal fun FullscreenAdScene.creativeAnalyticsType(): String =
    when (this) {
        is FullscreenAdScene.Html -> "html"
        is FullscreenAdScene.Image -> "image"
        is FullscreenAdScene.Video -> "video"
    }

/** Builds the publisher-facing ad info from the bid extras. */
internal fun FullscreenAdEntity.toPublicAdInfo(): AdnAdInfo =
    AdnAdInfo(
        creativeId = extra.creativeId,
        campaignId = extra.campaignId,
        price = extra.price,
        id = extra.id)

internal fun FullscreenAdEntity.containsVideo(): Boolean =
    scenes.any {
        when (it) {
            is FullscreenAdScene.Video -> true
            is FullscreenAdScene.Html, is FullscreenAdScene.Image -> false
        }
    }

internal fun FullscreenAdEntity.videoScene(): FullscreenAdScene? =
    scenes.firstOrNull { it is FullscreenAdScene.Video }

/** Close delay of the first scene, or null when there are no scenes. */
internal fun FullscreenAdEntity.getSkipSceneDelay(): Int? {
    val scene = scenes.firstOrNull() ?: return null
    return scene.config.closeConfig.delay
}
