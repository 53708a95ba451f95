/*
 * Contract for one fullscreen scene: load it with the hosting activity, register a listener for
 * its events, query its rendering state, and destroy it when done.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import android.app.Activity

import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ui.RenderingState

internal interface FullscreenSceneViewModel : Destroyable {
    val scene: FullscreenAdScene

    suspend fun loadScene(activity: Activity)

    fun onPeerSceneClicked()

    fun setListener(listener: FullscreenSceneListener)

    fun renderingState(): RenderingState
}
