/*
 * Stores ad context in a shared DiagnosticAdCache and sends diagnostic events to a
 * DiagnosticTracker. The update methods only write cache fields. Each report method copies the
 * cache into the builder with updateData before building, so context set earlier appears in the
 * event. Start, success and failure pass through report, which guards on the builder's
 * reportState, while reportEvent sends without that guard.
 */
package io.adn.sdk.internal.domain.interfaces

import io.adn.sdk.internal.common.utils.utcNow
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.analytics.DiagnosticAdCache
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.analytics.DiagnosticReportState
import io.adn.sdk.internal.domain.repository.DiagnosticTracker
import io.adn.sdk.publisher.AdnAdPlacement

internal class DiagnosticReporterImpl(
    private val tracker: DiagnosticTracker,
    private val cache: DiagnosticAdCache,
) : DiagnosticReporter {
    override fun updateAdPlacement(adPlacement: AdnAdPlacement) {
        cache.adPlacement = adPlacement
    }

    override fun updateBidInfo(response: BidResponse) {
        cache.bidExtra = response.extras
    }

    override fun updateShowStartedDate() {
        cache.showStartDate = utcNow()
    }

    override fun updateExpectedSceneCount(sceneCount: Int) {
        cache.expectedSceneCount = sceneCount
    }

    override fun reportStart(diagnosticEventBuilder: DiagnosticEventBuilder) {
        // Start is only reported once, before any other report
        report(diagnosticEventBuilder, DiagnosticReportState.None, DiagnosticReportState.Start) {
            tracker.trackEvent(diagnosticEventBuilder.buildStart())
        }
    }

    override fun reportSuccess(diagnosticEventBuilder: DiagnosticEventBuilder) {
        report(diagnosticEventBuilder, null, DiagnosticReportState.End) {
            tracker.trackEvent(diagnosticEventBuilder.buildSuccess())
        }
    }

    override fun reportFailure(
        diagnosticEventBuilder: DiagnosticEventBuilder,
        exception: AdException,
    ) {
        report(diagnosticEventBuilder, null, DiagnosticReportState.End) {
            tracker.trackEvent(diagnosticEventBuilder.buildFailure(exception))
        }
    }

    override fun reportEvent(diagnosticEventBuilder: DiagnosticEventBuilder) {
        diagnosticEventBuilder.updateData(cache)
        tracker.trackEvent(diagnosticEventBuilder.build())
    }

    /**
     * Returns early when a non-null expectedState does not match the builder's state, or when the
     * state already equals newState. Example: once reportSuccess sets End, a later reportFailure
     * on the same builder finds End and sends nothing.
     */
    private fun report(
        builder: DiagnosticEventBuilder,
        expectedState: DiagnosticReportState?,
        newState: DiagnosticReportState,
        block: () -> Unit,
    ) {
        if (expectedState != null && builder.reportState != expectedState) {
            return
        }
        if (builder.reportState == newState) {
            return
        }
        // Errors from updating or tracking are swallowed here. Because the state is set first, a
        // failed send is not repeated.
        runCatching {
            builder.reportState = newState
            builder.updateData(cache)
            block()
        }
    }
}
