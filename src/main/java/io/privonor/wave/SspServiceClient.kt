/*
 * Builds Wire gRPC calls for the SSP service: RequestAd for an ad request, GetAdm for the ad
 * markup of a bid token.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

internal class SspServiceClient(private val client: GrpcClient) : TrackingService {

    override fun getMetrics(): GrpcCall<RequestAdRequest, RequestAdResponse> = client.newCall(
        GrpcMethod(
            path = "/ssp.service.v1.SSPService/RequestAd",
            requestAdapter = RequestAdRequest.ADAPTER,
            responseAdapter = RequestAdResponse.ADAPTER,
        ),
    )

    override fun getEvents(): GrpcCall<GetAdmRequest, RequestAdResponse> = client.newCall(
        GrpcMethod(
            path = "/ssp.service.v1.SSPService/GetAdm",
            requestAdapter = GetAdmRequest.ADAPTER,
            responseAdapter = RequestAdResponse.ADAPTER,
        ),
    )
}
