/*
 * Groups the local sources: ad IDs, system info, app info and publisher-set external data.
 */
package io.adn.sdk.internal.data.api.local

import io.adn.sdk.internal.domain.repository.ExternalDataSource

internal interface LocalDataSource {
    val advertisingIds: AdvertisingIdsApi
    val systemInfo: SystemInfoApi
    val appInfo: AppInfoApi
    val externalData: ExternalDataSource
}
