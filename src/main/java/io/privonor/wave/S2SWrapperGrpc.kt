/*
 * Builds Wire gRPC calls for the Click and View methods of the s2s_wrapper service, pairing each
 * method path with its proto adapters.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickResponse
import io.privonor.wave.api.s2s_wrapper.service.v1.ViewRequest

internal class S2SWrapperGrpc(private val client: GrpcClient) : ClickServiceClient {
    override fun click(): GrpcCall<ClickRequest, ClickResponse> = client.newCall(
        GrpcMethod(
            path = "/s2s_wrapper.service.v1.S2SWrapperService/Click",
            requestAdapter = ClickRequest.ADAPTER,
            responseAdapter = ClickResponse.ADAPTER,
        ),
    )

    /**
     * The View method uses the empty adapter, so its response carries no data and comes back as
     * Unit.
     */
    override fun view(): GrpcCall<ViewRequest, Unit> = client.newCall(
        GrpcMethod(
            path = "/s2s_wrapper.service.v1.S2SWrapperService/View",
            requestAdapter = ViewRequest.ADAPTER,
            responseAdapter = ProtoAdapter.EMPTY,
        ),
    )
}
