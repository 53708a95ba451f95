/*
 * Builds an AdConfigManager from eight services read off ServiceContainer, passed positionally, so
 * their order must match the constructor's parameters.
 */
package io.privonor.wave

internal object AdConfigFactory : () -> AdConfigManager {
    /**
     * with(ServiceContainer) makes each bare name below resolve to a ServiceContainer member.
     */
    override fun invoke(): AdConfigManager = with(ServiceContainer) {
        AdConfigManager(
            application,
            userAgentProvider,
            rewardSource,
            eventDispatcher,
            networkClient,
            appInstallTracker,
            adLoaderRegistry,
            placementBuilder,
        )
    }
}
