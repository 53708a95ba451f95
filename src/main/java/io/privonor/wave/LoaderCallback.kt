package io.privonor.wave

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest

/**
 * The billing tracker service: gives the call that notifies a billed impression.
 */
interface LoaderCallback {
    fun newNotifyCall(): GrpcCall<NotifyRequest, Unit>
}
