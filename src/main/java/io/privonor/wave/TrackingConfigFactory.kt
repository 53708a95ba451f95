/*
 * Builds a TrackingConfig from five ServiceContainer members, trackingSettings and trackingStorage
 * first, passed positionally.
 */
package io.privonor.wave

internal object TrackingConfigFactory : () -> TrackingConfig {
    override fun invoke(): TrackingConfig = with(ServiceContainer) {
        TrackingConfig(
            trackingSettings,
            trackingStorage,
            keyValueStore,
            adLoaderRegistry,
            errorReporter
        )
    }
}
