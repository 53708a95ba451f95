/*
 * Builds an ExecutorProvider that gets ServiceContainer's grpcClient through its httpGateway
 * parameter, by name.
 */
package io.privonor.wave

// Dependencies: httpGateway
internal object ExecutorProviderFactory : () -> ExecutorProvider {
    override fun invoke(): ExecutorProvider = with(ServiceContainer) {
        ExecutorProvider(httpGateway = grpcClient)
    }
}
