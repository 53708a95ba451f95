/*
 * Builds an AdRequestConfig from five ServiceContainer members, given positionally, so their order
 * must follow the constructor's parameters.
 */
package io.privonor.wave

internal object AdRequestConfigFactory : () -> AdRequestConfig {
    override fun invoke(): AdRequestConfig = with(ServiceContainer) {
        AdRequestConfig(
            requestSettings,
            adLoaderRegistry,
            adRequestClock,
            errorReporter,
            keyValueStore
        )
    }
}
