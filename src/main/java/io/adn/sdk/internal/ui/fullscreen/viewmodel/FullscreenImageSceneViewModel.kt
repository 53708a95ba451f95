/*
 * Image scene view model that only narrows scene to FullscreenAdScene.Image and adds no members,
 * so all of its behaviour is inherited from BaseFullscreenSceneViewModel.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader

@Suppress("LongParameterList")
internal class FullscreenImageSceneViewModel(
    override val scene: FullscreenAdScene.Image,
    promotedApp: AdPromotedApp?,
    loader: FullscreenAdSceneLoader,
    diagnosticReporter: DiagnosticReporter,
) : BaseFullscreenSceneViewModel(scene, promotedApp, loader, diagnosticReporter)
