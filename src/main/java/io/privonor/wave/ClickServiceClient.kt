package io.privonor.wave

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickRequest
import io.privonor.wave.api.s2s_wrapper.service.v1.ClickResponse
import io.privonor.wave.api.s2s_wrapper.service.v1.ViewRequest

/**
 * The s2s wrapper service: gives the calls that report a click and a view.
 */
internal interface ClickServiceClient {
    fun click(): GrpcCall<ClickRequest, ClickResponse>

    fun view(): GrpcCall<ViewRequest, Unit>
}
