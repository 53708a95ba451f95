/*
 * Builds gRPC calls that send an ExternalEventRequest to the LogEvent method of the external
 * events service, encoding requests with the request's adapter.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter

import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest

/**
 * GRPC client for external event service
 */
class LogEventGrpcClient(
    private val client: GrpcClient
) : ServiceClient {
    /**
     * Each call asks the shared GrpcClient for a new call object, and ProtoAdapter.EMPTY makes the
     * response decode to Unit.
     */
    override fun logEvent(): GrpcCall<ExternalEventRequest, Unit> =
        client.newCall(
            GrpcMethod(
                path = "/external_events.service.v3.ExternalEventsService/LogEvent",
                requestAdapter = ExternalEventRequest.ADAPTER,
                responseAdapter = ProtoAdapter.EMPTY
            )
        )
}
