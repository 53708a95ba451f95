/*
 * Builds an ApiServiceProvider whose eventReporter parameter receives ServiceContainer's
 * errorReporter, bound by name.
 */
package io.privonor.wave

// Dependencies: eventReporter
internal object ApiServiceFactory : () -> ApiServiceProvider {
    override fun invoke(): ApiServiceProvider = with(ServiceContainer) {
        ApiServiceProvider(eventReporter = errorReporter)
    }
}
