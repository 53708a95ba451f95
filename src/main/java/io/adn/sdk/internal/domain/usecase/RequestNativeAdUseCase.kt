/*
 * Turns an ad request into a loaded native ad: a bid request hands its payload straight to the
 * loader, while a fetch request first gets a bid string for its placement. Any exception from
 * either step comes back as a failed Result.
 */
package io.adn.sdk.internal.domain.usecase

import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.repository.AdFetcherRepository
import io.adn.sdk.internal.domain.repository.NativeAdLoader
import io.adn.sdk.publisher.AdnAdRequest

internal class RequestNativeAdUseCase(
    private val nativeAdLoader: NativeAdLoader,
    private val adFetcherRepository: AdFetcherRepository,
) {
    suspend operator fun invoke(
        request: AdnAdRequest,
    ): Result<NativeAdEntity> = runCatching {
        when (request) {
            is AdnAdRequest.AdBidRequest -> {
                nativeAdLoader.requestNativeAd(request.bidPayload)
            }
            is AdnAdRequest.AdBidFetchRequest -> {
                // getOrThrow rethrows a fetch failure so runCatching reports it, and the loader is
                // never called.
                val bidString = adFetcherRepository.fetchAd(request.placement).getOrThrow()
                nativeAdLoader.requestNativeAd(bidString)
            }
        }
    }
}
