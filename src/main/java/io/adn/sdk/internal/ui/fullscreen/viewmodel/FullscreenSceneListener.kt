/*
 * Callback contract through which a scene view model reports display, close, error and click
 * events for its scene, plus privacy-policy clicks, which carry no scene.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene

internal interface FullscreenSceneListener {
    fun onSceneDisplayed(scene: FullscreenAdScene)

    fun onSceneClose(scene: FullscreenAdScene)

    fun onSceneError(
        scene: FullscreenAdScene,
        exception: AdException,
    )

    fun onSceneClicked(scene: FullscreenAdScene)

    fun onPrivacyPolicyClicked()
}
