/*
 * Builds an AdStateController from six ServiceContainer members passed positionally, so their
 * order must match the controller's constructor.
 */
package io.privonor.wave

internal object EventReporterFactory : () -> AdStateController {
    override fun invoke(): AdStateController = with(ServiceContainer) {
        AdStateController(
            adCoordinator,
            adapterStateHolder,
            errorReporter,
            trackingStore,
            sdkEventHandler,
            adLoaderRegistry,
        )
    }
}
