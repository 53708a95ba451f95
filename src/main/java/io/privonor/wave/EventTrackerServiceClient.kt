package io.privonor.wave

import com.squareup.wire.GrpcCall
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest

/** The Notify call of the event tracker service. */
interface EventTrackerServiceClient {
    fun newNotifyCall(): GrpcCall<TrackRequest, Unit>
}
