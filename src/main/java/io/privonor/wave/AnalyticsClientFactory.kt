/*
 * Builds an AnalyticsSession from eight ServiceContainer members passed positionally, the
 * application first; their order must follow the AnalyticsSession constructor's parameter order.
 */
package io.privonor.wave

// Dependencies: application, 7 other components
internal object AnalyticsClientFactory : () -> AnalyticsSession {
    override fun invoke(): AnalyticsSession = with(ServiceContainer) {
        AnalyticsSession(
            application,
            analyticsService,
            adLoaderRegistry,
            errorReporter,
            userAgentProvider,
            rewardSource,
            keyValueStore,
            deviceInfoProvider
        )
    }
}
