package io.privonor.wave

import com.squareup.wire.GrpcClient

internal object GrpcClientFactory : () -> GrpcClient {
    override fun invoke(): GrpcClient {
        return GrpcClient.Builder()
            .client(ServiceContainer.httpClient)
            .baseUrl(ServerEnvironment.current.url)
            .build()
    }
}
