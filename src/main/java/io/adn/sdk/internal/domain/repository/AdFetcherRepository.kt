/*
 * Declares how a bid payload string is fetched for an ad placement, returned inside a Result.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.publisher.AdnAdPlacement

internal interface AdFetcherRepository {
    suspend fun fetchAd(adPlacement: AdnAdPlacement) : Result<String>
}
