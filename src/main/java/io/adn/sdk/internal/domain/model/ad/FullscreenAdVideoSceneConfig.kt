/*
 * Video scene settings: the four shared fullscreen configs plus mute, progress and an auto-close
 * flag.
 */
package io.adn.sdk.internal.domain.model.ad

internal data class FullscreenAdVideoSceneConfig(
  override val closeConfig: AdCloseConfig,
  override val privacyConfig: AdPrivacyConfig,
  override val storeConfig: AdStoreConfig,
  override val ctaConfig: AdCtaConfig,
  val muteConfig: AdMuteConfig,
  val autoCloseEnabled: Boolean,
  val progressConfig: AdProgressConfig,
) : FullscreenAdSceneConfig
