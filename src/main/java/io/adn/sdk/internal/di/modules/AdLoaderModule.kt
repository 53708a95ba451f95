package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.domain.repository.AdFileLoader
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.domain.repository.VastLoader

/**
 * Dependency injection module that provides the ad loaders consumed by SdkModule and handler
 * composition.
 */
internal interface AdLoaderModule {
    /**
     * Loads vast xml from a remote vast provider
     */
    val vastAdLoader: VastLoader

    /**
     * Loads content from a remote destination url
     */
    val fileLoader: AdFileLoader

    /**
     * Loads the scenes of fullscreen ads
     */
    val adSceneLoader: FullscreenAdSceneLoader
}
