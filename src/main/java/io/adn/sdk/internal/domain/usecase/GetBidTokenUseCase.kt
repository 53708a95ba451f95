/*
 * Builds a bid token for the placement given at construction and returns it as a Result. On any
 * failure, it first reports a token-generation diagnostic with the error converted by
 * toAdException, then returns the failed Result.
 */
package io.adn.sdk.internal.domain.usecase

import io.adn.sdk.internal.domain.error.toAdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.publisher.AdnAdPlacement

internal class GetBidTokenUseCase (
    private val adPlacement: AdnAdPlacement,
    private val bidTokenRepository: BidTokenRepository,
    private val diagnosticReporter: DiagnosticReporter
) {
    /**
     * Any throw from buildBidToken is caught here instead of reaching the caller, including the
     * JSONException it declares.
     */
    suspend operator fun invoke(): Result<String> = runCatching {
        bidTokenRepository.buildBidToken(adPlacement)
    }.onFailure {
        diagnosticReporter.reportFailure(
            DiagnosticEventBuilder.TokenGeneration(),
            it.toAdException()
        )
    }
}
