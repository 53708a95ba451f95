/*
 * Models scene loading as either in progress or ended, carrying a uuid and a success-or-failure
 * result.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.domain.model.ad.SceneAsset

internal sealed interface SceneLoadingState {
    data object Progress : SceneLoadingState
    data class End(
        val uuid: String,
        val result: Result<SceneAsset>
    ) : SceneLoadingState
}
