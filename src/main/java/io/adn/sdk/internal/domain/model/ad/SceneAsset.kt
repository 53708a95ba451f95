package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.ui.common.mraid.MraidController

/**
 * Assets are the components that needs to be loaded and ready to be displayed in the creatives.
 */
internal sealed interface SceneAsset {
    data class Media(
        val resource: LoadedFile,
    ) : SceneAsset

    sealed interface Html : SceneAsset {
        val controller: MraidController
        val isPreloaded: Boolean

        data class Inline(
            override val controller: MraidController,
            val content: String,
            override val isPreloaded: Boolean,
        ) : Html

        data class FileBased(
            override val controller: MraidController,
            val resource: LoadedFile,
            override val isPreloaded: Boolean,
        ) : Html
    }
}
