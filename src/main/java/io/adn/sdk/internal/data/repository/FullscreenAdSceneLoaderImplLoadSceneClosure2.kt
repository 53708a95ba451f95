/*
 * Acts as a suspend predicate that returns true when an End loading state's uuid equals the
 * captured scene's uuid.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene

internal class FullscreenAdSceneLoaderImplLoadSceneClosure2(
    private val scene: FullscreenAdScene,
) : suspend (SceneLoadingState.End) -> Boolean {

    override suspend fun invoke(end: SceneLoadingState.End): Boolean {
        return end.uuid == scene.uuid
    }
}
