/*
 * Builds gRPC calls for the config service's RequestConfig method, sending ConfigRequest and
 * decoding Config with Wire adapters. Each getSession call returns a new call object.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.config.service.v1.ConfigRequest

internal class ConfigClient(client: GrpcClient) : SessionService {

    private val grpcClient: GrpcClient = client

    override fun getSession(): GrpcCall<ConfigRequest, Config> {
        return grpcClient.newCall(GrpcMethod(
            "/config.service.v1.ConfigService/RequestConfig",
            ConfigRequest.ADAPTER,
            Config.ADAPTER
        ))
    }
}
