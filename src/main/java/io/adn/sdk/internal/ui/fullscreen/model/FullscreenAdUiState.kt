/*
 * Whole-ad UI state: which scene index to show, the background, the promoted app, and the end-card
 * config with its visibility flag.
 */
package io.adn.sdk.internal.ui.fullscreen.model

import androidx.compose.ui.graphics.Color
import io.adn.sdk.internal.domain.model.ad.AdEndCardConfig
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp

internal data class FullscreenAdUiState(
    val targetSceneIndex: Int,
    val backgroundColor: Color,
    val promotedApp: AdPromotedApp?,
    val endCardConfig: AdEndCardConfig,
    val showEndCard: Boolean
)
