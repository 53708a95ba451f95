/*
 * Builds a ThreadPoolProvider, binding ServiceContainer's grpcClient to its httpGateway parameter
 * by name.
 */
package io.privonor.wave

// Dependencies: httpGateway
internal object FileStoreFactory : () -> ThreadPoolProvider {
    override fun invoke(): ThreadPoolProvider = with(ServiceContainer) {
        ThreadPoolProvider(httpGateway = grpcClient)
    }
}
