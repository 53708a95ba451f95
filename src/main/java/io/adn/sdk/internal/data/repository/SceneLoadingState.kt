package io.adn.sdk.internal.data.repository

sealed interface SceneLoadingState {
    data object Progress : SceneLoadingState
    data class End(
        val uuid: String,
        val result: Result<NodeAssetParameters>
    ) : SceneLoadingState
}
