/*
 * Builds Wire gRPC calls for the inspect service's LogEvent method, which sends an InspectEvent
 * and decodes an empty reply to Unit. Each newLogEventCall returns a new call object.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter

import io.privonor.wave.api.inspect.service.v1.InspectEvent

class InspectServiceClient(
    private val client: GrpcClient
) : InspectLogService {
    override fun newLogEventCall(): GrpcCall<InspectEvent, Unit> = client.newCall(
        GrpcMethod(
            "/inspect.service.v1.InspectService/LogEvent",
            InspectEvent.ADAPTER,
            ProtoAdapter.EMPTY
        )
    )
}
