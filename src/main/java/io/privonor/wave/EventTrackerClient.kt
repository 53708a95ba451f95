/*
 * Builds gRPC calls to the event tracker's Notify method. Requests are encoded with the
 * TrackRequest adapter, and the empty response adapter makes each reply Unit.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest

class EventTrackerClient(private val client: GrpcClient) : EventTrackerServiceClient {
    override fun newNotifyCall(): GrpcCall<TrackRequest, Unit> {
        return client.newCall(
            GrpcMethod(
                path = "/event_tracker.service.v1.EventTrackerService/Notify",
                requestAdapter = TrackRequest.ADAPTER,
                responseAdapter = ProtoAdapter.EMPTY,
            )
        )
    }
}
