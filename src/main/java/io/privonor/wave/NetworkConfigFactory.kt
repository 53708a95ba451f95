package io.privonor.wave

// Dependencies: 8 different components
internal object NetworkConfigFactory : () -> NetworkConfig {
    override fun invoke(): NetworkConfig = with(ServiceContainer) {
        NetworkConfig(
            adCoordinator,
            adapterStateHolder,
            errorReporter,
            adLoadStatusTracker,
            sdkEventHandler,
            adLoaderRegistry,
            adEventFactory,
            mediaLoaderHolder,
        )
    }
}
