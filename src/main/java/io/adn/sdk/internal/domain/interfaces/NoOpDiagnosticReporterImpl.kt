/*
 * Implements DiagnosticReporter with every method empty. Callers can invoke the reporter without
 * checks, while no update is stored and no event is sent.
 */
package io.adn.sdk.internal.domain.interfaces

import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.publisher.AdnAdPlacement

internal class NoOpDiagnosticReporterImpl : DiagnosticReporter {
    override fun updateAdPlacement(adPlacement: AdnAdPlacement) {
        /* nop */
    }

    override fun updateBidInfo(response: BidResponse) {
        /* nop */
    }

    override fun updateShowStartedDate() {
        /* nop */
    }

    /**
     * Empty like the other methods, so the scene count is kept nowhere.
     */
    override fun updateExpectedSceneCount(sceneCount: Int) {
    }

    override fun reportStart(diagnosticEventBuilder: DiagnosticEventBuilder) {
        /* nop */
    }

    override fun reportSuccess(diagnosticEventBuilder: DiagnosticEventBuilder) {
        /* nop */
    }

    override fun reportFailure(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        exception: AdException,
    ) {
        /* nop */
    }

    /**
     * Unlike the real reporter, this never calls the builder's updateData, so a builder passed
     * here keeps whatever data it already had.
     */
    override fun reportEvent(diagnosticEventBuilder: DiagnosticEventBuilder) {
        /* nop */
    }
}
