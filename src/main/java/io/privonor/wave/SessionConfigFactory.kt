/*
 * Builds a SessionConfig from four ServiceContainer members, sessionSettings first, in the
 * constructor's positional order.
 */
package io.privonor.wave

internal object SessionConfigFactory : () -> SessionConfig {
    override fun invoke(): SessionConfig = with(ServiceContainer) {
        SessionConfig(
            sessionSettings,
            keyValueStore,
            adLoaderRegistry,
            errorReporter
        )
    }
}
