/*
 * Builds an SDK log request from an event's message and extra data, the current timestamp and
 * fresh tracking parameters, then posts it asynchronously. Success is only logged, and failures go
 * to the caller's onError.
 */
package io.privonor.wave

import io.privonor.wave.api.sdk_logs.service.v2.SDKLogRequest

internal class SdkLogSender(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val serviceClient: ConfigService,
    private val headers: MetadataHeaders,
) {
    fun sendLog(log: SdkLogEvent, onError: (Exception) -> Unit) {
        val logMessage = log.logMessage
        val extra = log.toExtra()
        val timestamp = DateTimeUtils.toTimestamp()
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
        onError: (Exception) -> Unit,
    ) {
        // Each send attaches the hashed metadata headers to the service config before creating the
        // call.
        AdRequestCall
            .create(this, serviceClient.getConfig().addMetadata(headers.hashHeaders()))
            .enqueue({
                Logger3.d("Successfully sent SDK Log event: $this")
            }) { error ->
                onError(error)
            }
    }
}
