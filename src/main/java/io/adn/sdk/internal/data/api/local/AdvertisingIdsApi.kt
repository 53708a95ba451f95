/*
 * Suspending source of device advertising identifiers, possibly returning null.
 */
package io.adn.sdk.internal.data.api.local

import io.adn.sdk.internal.domain.model.privacy.AdvertisingInfo

internal interface AdvertisingIdsApi {
    suspend fun getAdvertisingInfo(): AdvertisingInfo?
}
