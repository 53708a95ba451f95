/*
 * Creates the bid-token and download repositories lazily, each from dependencies fetched off
 * SdkInjector.sdkModule at first access, so the global module must exist by then.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.repository.BidTokenRepositoryImpl
import io.adn.sdk.internal.data.repository.DownloadRepositoryImpl
import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.internal.domain.repository.DownloadRepository

internal class RepositoryModuleImpl : RepositoryModule {
    override val bidTokenRepository: BidTokenRepository by lazy {
        val coreModule = SdkInjector.sdkModule
        // A network-status service is requested from the module at creation, alongside the local
        // device data source.
        BidTokenRepositoryImpl(
            coreModule.localDataSource,
            coreModule.getNetworkStatusService(),
        )
    }

    override val downloadRepository: DownloadRepository by lazy {
        val coreModule = SdkInjector.sdkModule
        DownloadRepositoryImpl(
            coreModule.remoteDataSource,
            coreModule.storageRepository,
        )
    }
}
