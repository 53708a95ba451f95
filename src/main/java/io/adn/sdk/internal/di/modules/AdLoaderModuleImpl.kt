/*
 * Holds the three ad loaders as lazy properties, so each is built on its first read and then
 * reused. Building reads the aggregate through sdkComponents(), so the aggregate must be set by
 * the time a loader is first read, not when this class is constructed. That lets initSdkComponents
 * create this object before assigning the aggregate.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.parser.VastParser
import io.adn.sdk.internal.data.repository.AdFileLoaderImpl
import io.adn.sdk.internal.data.repository.FullscreenAdSceneLoaderImpl
import io.adn.sdk.internal.data.repository.VastLoaderImpl
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.repository.AdFileLoader
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.domain.repository.VastLoader

/**
 * Provides lazily initialized loader implementations that SdkModule uses to drive Fullscreen
 * and Native ad flows.
 */
internal class AdLoaderModuleImpl : AdLoaderModule {
    override val fileLoader: AdFileLoader by lazy {
        sdkComponents().let { AdFileLoaderImpl(it.remoteDataSource, it.storageRepository) }
    }

    /**
     * One parser is shared by the VAST loader for the module's lifetime.
     */
    private val vastParser: VastParser by lazy { VastParser() }

    override val vastAdLoader: VastLoader by lazy {
        sdkComponents().let {
            VastLoaderImpl(
                vastParser,
                it.remoteDataSource,
                it.adTracker,
                it.getNetworkStatusService(),
                it.getScreenMetricsService(),
            )
        }
    }

    /**
     * Reading adSceneLoader first also triggers building fileLoader, so scene loading and native
     * file loading share one AdFileLoaderImpl.
     */
    override val adSceneLoader: FullscreenAdSceneLoader by lazy { FullscreenAdSceneLoaderImpl(fileLoader) }
}
