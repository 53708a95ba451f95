/*
 * Sealed contract for the close, privacy, store and CTA settings of fullscreen scenes.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed interface FullscreenAdSceneConfig {
  val closeConfig: AdCloseConfig
  val privacyConfig: AdPrivacyConfig
  val storeConfig: AdStoreConfig
  val ctaConfig: AdCtaConfig
}
