/*
 * Supplies the data sources, each created lazily on first access and then reused for the life of
 * the instance. Context-based readers and the remote source pull the app context or HTTP client
 * from SdkInjector.sdkModule at that moment, so the global module must be set up first;
 * localDataSource combines the three readers from this same instance.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.api.local.AdvertisingIdsApi
import io.adn.sdk.internal.data.api.local.AdvertisingIdsApiImpl
import io.adn.sdk.internal.data.api.local.AppInfoApi
import io.adn.sdk.internal.data.api.local.AppInfoApiImpl
import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.api.local.LocalDataSourceImpl
import io.adn.sdk.internal.data.api.local.StorageRepositoryImpl
import io.adn.sdk.internal.data.api.local.SystemInfoApi
import io.adn.sdk.internal.data.api.local.SystemInfoApiImpl
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSourceImpl
import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.domain.repository.StorageRepository

/**
 * Default lazy is synchronized, so concurrent first calls still get one shared instance per
 * property.
 */
internal class DataSourceModuleImpl : DataSourceModule {
    /**   Local data sources   */
    override val advertisingIdsApi: AdvertisingIdsApi by lazy {
        val coreModule = SdkInjector.sdkModule
        AdvertisingIdsApiImpl(coreModule.appContext)
    }

    override val systemInfoApi: SystemInfoApi by lazy {
        val coreModule = SdkInjector.sdkModule
        SystemInfoApiImpl(coreModule.appContext)
    }

    override val appInfoApi: AppInfoApi by lazy {
        val coreModule = SdkInjector.sdkModule
        AppInfoApiImpl(coreModule.appContext)
    }

    override val storageRepository: StorageRepository by lazy {
        val coreModule = SdkInjector.sdkModule
        StorageRepositoryImpl(coreModule.appContext)
    }

    /**
     * Touching this forces the advertising-id, system-info and app-info readers to be built too,
     * in that order.
     */
    override val localDataSource: LocalDataSource by lazy {
        LocalDataSourceImpl(
            advertisingIdsApi,
            systemInfoApi,
            appInfoApi,
        )
    }

    /**  Remote data sources   */
    override val remoteDataSource: RemoteDataSource by lazy {
        val coreModule = SdkInjector.sdkModule
        RemoteDataSourceImpl(
            coreModule.httpClient,
        )
    }
}
