/*
 * Fetches ad markup for a placement by building a bid token, wrapping it with local data into a
 * request body, sending that through the remote source and mapping the reply, all run inside
 * runWithReport with an AdMarkupLoading diagnostic event.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.mapper.buildAdRequestBody
import io.adn.sdk.internal.data.mapper.mapToAdBidResponse
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.interfaces.runWithReport
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.repository.AdFetcherRepository
import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.publisher.AdnAdPlacement

private const val CLASS_NAME = "AdBidFetcher"

internal class AdBidFetcherImpl(
    private val remoteDataSource: RemoteDataSource,
    private val localDataSource: LocalDataSource,
    private val bidTokenRepository: BidTokenRepository,
    private val diagnosticReporter: DiagnosticReporter,
) : AdFetcherRepository {

    override suspend fun fetchAd(
        adPlacement: AdnAdPlacement,
    ): Result<String> = runWithReport(DiagnosticEventBuilder.AdMarkupLoading(), diagnosticReporter) {
        // Failures in any step are captured rather than thrown, so the Result handed to
        // runWithReport carries the exception.
        val result = runCatching {
            // The token is built first because the request body embeds it.
            val bidToken = bidTokenRepository.buildBidToken(adPlacement)
            val adRequestBody =
                buildAdRequestBody(localDataSource,
                    token = bidToken,
                    adPlacement = adPlacement,
                )
            val adResponse = remoteDataSource.fetchAd(adRequestBody = adRequestBody)
            // The mapped reply becomes the String held by a successful Result.
            mapToAdBidResponse(adResponse)
        }
        result.onFailure {
            Logger.e(CLASS_NAME, it)
        }
        result
    }
}
