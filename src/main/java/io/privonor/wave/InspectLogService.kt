package io.privonor.wave

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.inspect.service.v1.InspectEvent

/**
 * The inspect service: gives the call that logs an inspect event.
 */
interface InspectLogService {
    fun newLogEventCall(): GrpcCall<InspectEvent, Unit>
}
