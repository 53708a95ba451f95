package io.privonor.wave

import com.squareup.wire.GrpcClient
import okhttp3.Protocol

internal object GrpcClientFactory : () -> GrpcClient {
    override fun invoke(): GrpcClient {
        val url = ServerEnvironment.current.url
        // gRPC needs HTTP/2; over cleartext (a server on this machine) only prior knowledge gives it.
        val client = ServiceContainer.httpClient.let {
            if (url.startsWith("http://")) it.newBuilder().protocols(listOf(Protocol.H2_PRIOR_KNOWLEDGE)).build() else it
        }
        return GrpcClient.Builder()
            .client(client)
            .baseUrl(url)
            .build()
    }
}
