/*
 * Wraps a suspending operation that returns a Result with start, success and failure diagnostics.
 */
package io.adn.sdk.internal.domain.interfaces

import io.adn.sdk.internal.domain.error.toAdException
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder

internal suspend fun <T> runWithReport(
    diagnosticEventBuilder: DiagnosticEventBuilder,
    diagnosticReporter: DiagnosticReporter,
    block: suspend () -> Result<T>,
): Result<T> {
    diagnosticReporter.reportStart(diagnosticEventBuilder)
    // The block's Result is returned unchanged; onSuccess and onFailure only add reporting, and
    // any failure is converted to AdException for reportFailure.
    return block()
        .onSuccess {
            diagnosticReporter.reportSuccess(diagnosticEventBuilder)
        }.onFailure { exception ->
            diagnosticReporter.reportFailure(diagnosticEventBuilder, exception.toAdException())
        }
}
