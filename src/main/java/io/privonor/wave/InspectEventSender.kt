package io.privonor.wave

import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import okio.ByteString

internal class InspectEventSender(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val inspectServiceClient: InspectServiceClient,
    private val headers: MetadataHeaders
) {
    fun sendInspectEvent(adResponse: RequestAdResponse, inspectData: ByteArray, onError: (io.privonor.wave.sdk.PrivonorError) -> Unit) {
        val inspectEvent = InspectEvent(
            timestamp = DateTimeUtils.toTimestamp(),
            attributes = trackingParameterProvider.createTrackingParameters(adResponse),
            inspect_data = ByteString.of(*inspectData)
        )

        ApiRequest.callWithRequestParameters(
            inspectEvent,
            requestParameters(inspectServiceClient.getSessionId(), headers.hashHeaders())
        )
            .execute()
            .to(
                onSuccess = { Logger.info("InspectRepository#postInspectEvent: Successful") },
                onError = onError
            )

    }
}
