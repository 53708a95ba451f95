/*
 * Builds Wire gRPC calls that send an SDKLogRequest to the Log method of the SDK logs service.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.sdk_logs.service.v2.SDKLogRequest

internal class SdkLogClient(private val client: GrpcClient) : ConfigService {

    override fun getConfig(): GrpcCall<SDKLogRequest, Unit> = client.newCall(
        GrpcMethod(
            path = "/sdk_logs.service.v2.SDKLogsService/Log",
            requestAdapter = SDKLogRequest.ADAPTER,
            responseAdapter = ProtoAdapter.EMPTY,
        ),
    )
}
