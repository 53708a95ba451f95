/*
 * Wires the SDK's analytics: an ad tracker and per-call diagnostic reporters, both built over data
 * sources taken from the global SDK module on first use. Session id, start time and the sampling
 * decision are fixed once per instance and shared by every reporter it hands out.
 */
package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.common.utils.utcNow
import io.adn.sdk.internal.data.repository.AdTrackerImpl
import io.adn.sdk.internal.data.repository.DiagnosticTrackerImpl
import io.adn.sdk.internal.di.SdkInjector
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporterImpl
import io.adn.sdk.internal.domain.interfaces.NoOpDiagnosticReporterImpl
import io.adn.sdk.internal.domain.model.analytics.DiagnosticAdCache
import io.adn.sdk.internal.domain.repository.AdTracker
import io.adn.sdk.internal.domain.repository.DiagnosticTracker
import kotlin.random.Random

/**
 * Building an instance reads the sampling rate from externalData() right away; nextInt(100) yields
 * 0 to 99, so a rate of 25 enables roughly a quarter of sessions.
 */
internal class AnalyticsModuleImpl : AnalyticsModule {
    /**  SDK session data    */
    private val sdkInitDate = utcNow()
    private val sdkSessionId = randomUUID()

    /**  True if this session falls within the diagnostic sampling rate  */
    private val diagnosticEnabled: Boolean = Random.nextInt(100) < externalData().diagnosticSamplingRate()

    /**  Diagnostic tracker instance - lazy initialization  */
    private val diagnosticTracker: DiagnosticTracker by lazy {
        // Resolved when the first sampled reporter is created, so SdkInjector.sdkModule must exist
        // by then.
        val coreModule = SdkInjector.sdkModule
        DiagnosticTrackerImpl(
            coreModule.remoteDataSource,
            coreModule.localDataSource,
        )
    }

    /**   Ad tracker instance - lazy initialization  */
    override val adTracker: AdTracker by lazy {
        val coreModule = SdkInjector.sdkModule
        AdTrackerImpl(
            remote = coreModule.remoteDataSource,
        )
    }

    /**   Returns a real or no-op diagnostic reporter depending on whether diagnostics are enabled   */
    override fun createDiagnosticReporter(): DiagnosticReporter = if (diagnosticEnabled) {
        DiagnosticReporterImpl(
            tracker = diagnosticTracker,
            cache =
                DiagnosticAdCache().apply {
                    sessionId = sdkSessionId
                    initStartDate = sdkInitDate
                },
        )
    } else {
        // Unsampled sessions get this reporter, and the tracker is never built.
        NoOpDiagnosticReporterImpl()
    }
}
