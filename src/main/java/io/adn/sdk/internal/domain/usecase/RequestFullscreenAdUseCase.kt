/*
 * Loads a fullscreen ad for an Activity from a bid payload, which either comes with the request or
 * is fetched first for the placement. Both paths end in FullscreenAdLoader.requestAd, and any
 * exception on the way becomes a failed Result instead of a throw.
 */
package io.adn.sdk.internal.domain.usecase

import android.app.Activity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.repository.AdFetcherRepository
import io.adn.sdk.internal.domain.repository.FullscreenAdLoader
import io.adn.sdk.publisher.AdnAdRequest

internal class RequestFullscreenAdUseCase(
    private val fullScreenAdLoader: FullscreenAdLoader,
    private val adFetcherRepository: AdFetcherRepository
) {
    suspend operator fun invoke(activity: Activity, request: AdnAdRequest) : Result<FullscreenAdEntity> =
        runCatching {
            when (request) {
                is AdnAdRequest.AdBidRequest -> {
                    // The payload is already in the request, so it goes straight to the loader
                    // without a fetch.
                    fullScreenAdLoader.requestAd(activity, request.bidPayload, request.placement)
                }

                is AdnAdRequest.AdBidFetchRequest -> {
                    // getOrThrow rethrows a failed fetch, so the surrounding runCatching returns
                    // that error as the failure and requestAd is never called.
                    val bidPayload = adFetcherRepository.fetchAd(request.placement).getOrThrow()
                    fullScreenAdLoader.requestAd(activity, bidPayload, request.placement)
                }
            }
        }
}
