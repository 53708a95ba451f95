/*
 * Holds the settings for an HTML fullscreen scene: the four shared scene configs, plus how
 * redirection and loading are handled.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class FullscreenAdHtmlSceneConfig(
    override val closeConfig: AdCloseConfig,
    override val privacyConfig: AdPrivacyConfig,
    override val storeConfig: AdStoreConfig,
    override val ctaConfig: AdCtaConfig,
    val redirectionStrategy: RedirectionStrategy,
    val loadingStrategy: LoadingStrategy,
    val loadingCardEnabled: Boolean
) : FullscreenAdSceneConfig
