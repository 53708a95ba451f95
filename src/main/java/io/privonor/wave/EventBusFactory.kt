/*
 * Builds a GooglePlayServicesDataProvider, passing ServiceContainer's application first and its
 * adLoaderRegistry second, by position.
 */
package io.privonor.wave

// Dependencies: application, adLoaderRegistry
internal object EventBusFactory : () -> GooglePlayServicesDataProvider {
    override fun invoke(): GooglePlayServicesDataProvider = with(ServiceContainer) {
        GooglePlayServicesDataProvider(application, adLoaderRegistry)
    }
}
