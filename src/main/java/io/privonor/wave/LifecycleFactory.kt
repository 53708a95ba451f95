/*
 * Builds an EventReporter, passing ServiceContainer's grpcClient by name as its httpGateway
 * parameter.
 */
package io.privonor.wave

// Dependencies: httpGateway
internal object LifecycleFactory : () -> EventReporter {
    override fun invoke(): EventReporter = with(ServiceContainer) {
        EventReporter(httpGateway = grpcClient)
    }
}
