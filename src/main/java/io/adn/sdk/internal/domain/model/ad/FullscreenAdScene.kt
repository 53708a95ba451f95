/*
 * Models one fullscreen ad scene as an image, HTML or video variant, each carrying its position,
 * identifiers, link and a config whose type narrows per variant.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.randomUUID

internal sealed interface FullscreenAdScene {

    val index: Int
    /**
     * Defaults to a fresh random value for each construction; copy() keeps it, and because it is
     * part of equals, otherwise identical scenes built separately compare unequal.
     */
    val uuid: String
    /**
     * May be null, unlike uuid, which always has a value.
     */
    val id: String?
    val link: AdLink
    val config: FullscreenAdSceneConfig

    data class Image(
        override val index: Int,
        override val id: String?,
        override val uuid: String = randomUUID(),
        val url: String,
        override val link: AdLink,
        override val config: FullscreenAdSceneConfig
    ) : FullscreenAdScene

    data class Html(
        override val index: Int,
        override val id: String?,
        override val uuid: String = randomUUID(),
        val content: HtmlContent,
        override val link: AdLink,
        override val config: FullscreenAdHtmlSceneConfig
    ) : FullscreenAdScene

    data class Video(
        override val index: Int,
        override val id: String?,
        override val uuid: String = randomUUID(),
        val url: String,
        val isMute: Boolean,
        override val link: AdLink,
        override val config: FullscreenAdVideoSceneConfig,
        val tracking: AdVideoTracking
    ) : FullscreenAdScene
}
