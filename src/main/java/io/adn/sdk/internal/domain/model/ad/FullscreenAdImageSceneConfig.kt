/*
 * Holds the four shared configs for an image scene and adds no settings of its own.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class FullscreenAdImageSceneConfig(
    override val closeConfig: AdCloseConfig,
    override val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    override val ctaConfig: AdCtaConfig
) : FullscreenAdSceneConfig
