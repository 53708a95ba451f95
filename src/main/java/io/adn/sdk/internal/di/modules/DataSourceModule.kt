/*
 * Declares the data-source dependencies the SDK module exposes: device, app and advertising-id
 * readers, storage, a local source that can draw on them, and a remote source; implementations
 * supply each value.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.api.local.AdvertisingIdsApi
import io.adn.sdk.internal.data.api.local.AppInfoApi
import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.api.local.SystemInfoApi
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.domain.repository.StorageRepository

internal interface DataSourceModule {
    /**  Local data sources    */
    val advertisingIdsApi: AdvertisingIdsApi
    val systemInfoApi: SystemInfoApi
    val appInfoApi: AppInfoApi
    val storageRepository: StorageRepository
    val localDataSource: LocalDataSource

    /**  Remote data sources    */
    val remoteDataSource: RemoteDataSource
}
