/*
 * Builds an external event from an ad impression and sends it through the service client's
 * logEvent call. reportImpression collects tracking parameters and ad and network details from the
 * same ImpressionData, and passes the finished request to sendRequest. Success only writes a log
 * line. Failures go to the caller's onError callback rather than being thrown.
 */
package io.privonor.wave

import io.privonor.wave.api.external_events.service.v3.ExternalEventAdditionalInfo
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest
import io.privonor.wave.api.shared.external_events.ad_info.v1.AdInfo
import io.privonor.wave.api.shared.external_events.network_info.v1.NetworkInfo

internal class CacheStore(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val serviceClient: ServiceClient,
    private val headers: MetadataHeaders
) {

    fun reportImpression(
        networkType: Int,
        impressionData: ImpressionData,
        target: String,
        onError: (Exception) -> Unit
    ) {
        // The device timestamp is taken when the request is built, not when it is sent; the
        // tracking parameters are passed as the constructor's second positional argument.
        val externalEventRequest = ExternalEventRequest(
            device_timestamp = DateTimeUtils.toTimestamp(),
            trackingParameterProvider.createTrackingParametersFromValues(
                auctionId = impressionData.auctionId,
                creativeId = impressionData.creativeId,
                placementId = impressionData.placementId,
                placementType = impressionData.placementType,
                bidderName = impressionData.network,
            ),
            additional_info_plain = buildAdditionalInfo(networkType, impressionData, target)
        )

        sendRequest(request = externalEventRequest, onError = onError)
    }

    private fun sendRequest(
        request: ExternalEventRequest,
        onError: (Exception) -> Unit
    ) {
        // hashHeaders is called again for every request, and its result is attached as metadata to
        // that call.
        AdRequestCall.create(
            request,
            serviceClient.logEvent().addMetadata(
                headers.hashHeaders()
            )
        ).enqueue(
            {
                // Success is only logged, so the caller hears back only on failure.
                OmLogger.log("Successfully sent Logger event: $request")
            },
            onError
        )
    }

    private fun buildAdditionalInfo(
        networkType: Int,
        impressionData: ImpressionData,
        target: String,
    ): ExternalEventAdditionalInfo {
        // Some impression fields are reported twice: creativeId as both campaign_id and tracking
        // creativeId, and network as both dsp and bidderName; networkType becomes mediation_id.
        return ExternalEventAdditionalInfo(
            ad_info = AdInfo(campaign_id = impressionData.creativeId, cpm = impressionData.revenue, target = target),
            network_info = NetworkInfo(dsp = impressionData.network, placement_id = impressionData.placementId, placement_type = impressionData.placementType, mediation_id = networkType)
        )
    }
}
