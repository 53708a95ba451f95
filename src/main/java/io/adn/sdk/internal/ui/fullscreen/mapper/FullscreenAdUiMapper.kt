/*
 * Builds starting UI states from ad domain entities: one for the whole fullscreen ad and one per
 * scene, with nothing loaded or shown yet.
 */
package io.adn.sdk.internal.ui.fullscreen.mapper

import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdSceneUiState
import io.adn.sdk.internal.ui.fullscreen.model.FullscreenAdUiState
import io.adn.sdk.internal.ui.utils.UIConstants

/**
 * The background starts at the default color, and the promoted app and end-card config pass
 * through from the ad.
 */
internal fun mapToFullScreenAdUiState(
    ad: FullscreenAdEntity
): FullscreenAdUiState {
    return FullscreenAdUiState(
        // Display the first scene first
        targetSceneIndex = 0,
        backgroundColor = UIConstants.DEFAULT_BACKGROUND_COLOR,
        promotedApp = ad.promotedApp,
        endCardConfig = ad.endCardConfig,
        showEndCard = false
    )
}

/**
 * sceneAsset stays null until the scene loads, and the close config starts as the scene's own.
 */
internal fun mapToFullscreenSceneUiState(
    scene: FullscreenAdScene,
    promotedApp: AdPromotedApp?
): FullscreenAdSceneUiState = FullscreenAdSceneUiState(
    promotedApp = promotedApp,
    sceneAsset = null,
    effectiveCloseConfig = scene.config.closeConfig,
    showLoadingCard = false
)
