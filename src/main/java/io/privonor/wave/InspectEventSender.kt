/*
 * Builds an InspectEvent from an ad response plus raw inspect bytes and sends it through the
 * inspect service's log-event call, with hashed metadata headers attached.
 */
package io.privonor.wave

import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import okio.ByteString

internal class InspectEventSender(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val inspectServiceClient: InspectServiceClient,
    private val headers: MetadataHeaders
) {
    /**
     * The result arrives through callbacks: success is only logged, and any failure is handed to
     * onError.
     */
    fun sendInspectEvent(adResponse: RequestAdResponse, inspectData: ByteArray, onError: (Exception) -> Unit) {
        // The timestamp is taken when the event is built, and the bytes are copied into an
        // immutable ByteString.
        val inspectEvent = InspectEvent(
            device_timestamp = DateTimeUtils.toTimestamp(),
            tracking = trackingParameterProvider.createTrackingParameters(adResponse),
            additional_info = ByteString.of(*inspectData)
        )

        AdRequestCall.create(
            inspectEvent,
            inspectServiceClient.newLogEventCall().addMetadata(headers.hashHeaders())
        )
            .enqueue(
                onSuccess = { Logger.info("InspectRepository#postInspectEvent: Successful") },
                onFailure = onError
            )

    }
}
