package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.repository.AdTracker

/**
 * Diagnostic and tracking infrastructure module.
 *
 * Provides diagnostic reporting and ad performance tracking.
 *
 * @see AnalyticsModuleImpl for component initialization
 */
internal interface AnalyticsModule {
    /**
     * Creates a diagnostic reporter for error aggregation and transmission.
     *
     * Called once per independent operation (e.g., per fullscreen ad instance) so each keeps
     * its own isolated tracking.
     *
     * @return A new [DiagnosticReporter] instance
     */
    fun createDiagnosticReporter(): DiagnosticReporter

    /**
     * Handles beacon transmission to ad exchange tracking endpoints.
     */
    val adTracker: AdTracker
}
