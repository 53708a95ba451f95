package io.privonor.wave

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest

/** The LogEvent call of the external events service. */
interface ServiceClient {
    fun logEvent(): GrpcCall<ExternalEventRequest, Unit>
}
