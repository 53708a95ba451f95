package io.privonor.wave

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest

/** The client of the external events service, as CacheStore sends the impressions through it. */
interface ServiceClient {
    fun logEvent(): GrpcCall<ExternalEventRequest, Unit>
}
