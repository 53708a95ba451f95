/*
 * Builds a BannerAdapterImpl from eight positional ServiceContainer members: the list
 * AdStateController gets in EventReporterFactory, with adLoadStatusTracker in place of
 * trackingStore and adEventFactory and mediaLoaderHolder appended.
 */
package io.privonor.wave

// Dependencies: 8 different components
internal object NetworkConfigFactory : () -> BannerAdapterImpl {
    override fun invoke(): BannerAdapterImpl = with(ServiceContainer) {
        BannerAdapterImpl(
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
