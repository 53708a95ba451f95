/*
 * Declares the diagnostic reporting contract. The update methods record ad context for later
 * reports, and the report methods emit start, success, failure or standalone events built from a
 * DiagnosticEventBuilder.
 */
package io.adn.sdk.internal.domain.interfaces

import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.publisher.AdnAdPlacement

internal interface DiagnosticReporter {
    fun updateAdPlacement(adPlacement: AdnAdPlacement)

    fun updateBidInfo(response: BidResponse)

    fun updateShowStartedDate()

    fun updateExpectedSceneCount(sceneCount: Int)

    fun reportStart(diagnosticEventBuilder: DiagnosticEventBuilder)

    fun reportSuccess(diagnosticEventBuilder: DiagnosticEventBuilder)

    /**
     * Takes the AdException that explains why the reported operation failed.
     */
    fun reportFailure(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        exception: AdException,
    )

    fun reportEvent(diagnosticEventBuilder: DiagnosticEventBuilder)
}
