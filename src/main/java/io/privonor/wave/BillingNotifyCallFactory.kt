/*
 * Builds Wire gRPC calls for the billing tracker's Notify method, which sends a NotifyRequest and
 * maps the empty response to Unit.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcClient
import com.squareup.wire.GrpcMethod
import com.squareup.wire.ProtoAdapter
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest

class BillingNotifyCallFactory(private val client: GrpcClient) : LoaderCallback {
    /**
     * Returns a new call object on every invocation.
     */
    override fun newNotifyCall(): GrpcCall<NotifyRequest, Unit> = client.newCall(
        GrpcMethod(
            path = "/billing_tracker.service.v1.BillingTrackerService/Notify",
            requestAdapter = NotifyRequest.ADAPTER,
            responseAdapter = ProtoAdapter.EMPTY
        )
    )
}
