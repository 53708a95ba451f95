/*
 * Declares loading the asset of a fullscreen scene for an Activity as a Result, and removing a
 * scene by its UUID string.
 */
package io.adn.sdk.internal.domain.repository

import android.app.Activity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.SceneAsset

internal interface FullscreenAdSceneLoader {
    suspend fun loadScene(
        activity: Activity,
        scene: FullscreenAdScene
    ): Result<SceneAsset>
    fun removeScene(uuid: String)
}
