package io.privonor.wave

import io.privonor.wave.api.sdk_logs.service.v2.SDKLogRequest

class SdkLogSender(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val serviceClient: ConfigService,
    private val headers: MetadataHeaders,
) {
    fun sendLog(log: SdkLogEvent, onError: (PrivonorWaveError) -> Unit) {
        val logMessage = log.getLogMessage()
        val extra = log.toExtra()
        val timestamp = DateTimeUtils.nowAsTimestampProto()
        val trackingParameters = trackingParameterProvider.createTrackingParametersFromValues()

        val request = SDKLogRequest(
            timestamp,
            logMessage,
            trackingParameters,
            extra,
        )

        request.postRequest(onError)
    }

    private fun SDKLogRequest.postRequest(
        onError: (PrivonorWaveError) -> Unit,
    ) {
        ConfigRequestService
            .create(this, AdRequestHeaders.build(serviceClient.getConfig(), headers.hashHeaders()))
            .execute()
            .subscribe({
                Logger3.d("Successfully sent SDK Log event: $this")
            }) { error ->
                onError(error)
            }
    }
}
