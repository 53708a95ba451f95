/*
 * Builds an AdSessionManager from ServiceContainer using named arguments, so several services are
 * passed under different parameter names, such as networkClient as impressionTracker.
 */
package io.privonor.wave

internal object AdSessionFactory : () -> AdSessionManager {
    override fun invoke(): AdSessionManager = with(ServiceContainer) {
        AdSessionManager(
            eventLogger = eventClient,
            installTracker = appInstallTracker,
            adCache = adAnalytics,
            adEventHandler = sdkEventHandler,
            impressionTracker = networkClient,
            deviceInfoProvider = deviceInfoProvider
        )
    }
}
