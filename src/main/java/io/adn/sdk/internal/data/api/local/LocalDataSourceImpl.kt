/*
 * Plain holder that exposes the given sources unchanged and adds no logic of its own.
 */
package io.adn.sdk.internal.data.api.local

import io.adn.sdk.internal.domain.repository.ExternalDataSource

internal class LocalDataSourceImpl(
    override val advertisingIds: AdvertisingIdsApi,
    override val systemInfo: SystemInfoApi,
    override val appInfo: AppInfoApi,
    override val externalData: ExternalDataSource = io.adn.sdk.internal.di.modules.externalData(), // Use global DI object by default
): LocalDataSource
