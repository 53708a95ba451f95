/*
 * Per-scene UI state, replaced via copy to set the loaded asset or to change the close settings
 * after a click or error.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.SceneAsset

internal data class FullscreenAdSceneUiState(
    val promotedApp: AdPromotedApp?,
    val sceneAsset: SceneAsset?,
    val effectiveCloseConfig: AdCloseConfig,
    val showLoadingCard: Boolean
)
