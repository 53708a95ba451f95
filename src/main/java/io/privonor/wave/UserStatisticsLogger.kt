/*
 * Supplies the gRPC call that sends user-statistics events through a Wire GrpcClient.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.user_statistics.service.v1.Event

internal class UserStatisticsLogger(private val client: GrpcClient): ReportService {

    /**
     * Each call builds a new GrpcCall for the Log method. The server reply is an empty message,
     * mapped to Unit.
     */
    override fun getReport(): GrpcCall<Event, Unit> {
        return client.newCall(
            GrpcMethod(
                path = "/user_statistics.service.v1.UserStatisticsService/Log",
                requestAdapter = Event.ADAPTER,
                responseAdapter = ProtoAdapter.EMPTY
            )
        )
    }

}
