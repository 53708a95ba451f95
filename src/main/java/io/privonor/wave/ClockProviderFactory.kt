/*
 * Builds a ClockProvider whose httpGateway parameter receives ServiceContainer's grpcClient,
 * matched by name.
 */
package io.privonor.wave

// Dependencies: httpGateway
internal object ClockProviderFactory : () -> ClockProvider {
    override fun invoke(): ClockProvider = with(ServiceContainer) {
        ClockProvider(httpGateway = grpcClient)
    }
}
