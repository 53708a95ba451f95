package io.privonor.wave

import io.privonor.wave.api.external_events.service.v3.ExternalEventAdditionalInfo
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest
import io.privonor.wave.api.shared.external_events.ad_info.v1.AdInfo
import io.privonor.wave.api.shared.external_events.network_info.v1.NetworkInfo

class CacheStore(
    private val trackingParameterProvider: TrackingParametersFactory,
    private val serviceClient: ServiceClient,
    private val headers: MetadataHeaders
) {

    fun reportImpression(
        networkType: Int,
        impressionData: ImpressionData2,
        target: String,
        onError: (Throwable?) -> Unit
    ) {
        val externalEventRequest = ExternalEventRequest(
            timestamp = DateTimeUtils.toTimestamp(),
            trackingParameterProvider.createTrackingParametersFromValues(
                impressionData.placementId(),
                impressionData.requestId(),
                impressionData.networkId(),
                impressionData.placementType(),
                impressionData.networkName(),
            ),
            additionalInfo = buildAdditionalInfo(networkType, impressionData, target)
        )

        sendRequest(request = externalEventRequest, onError = onError)
    }

    private fun sendRequest(
        request: ExternalEventRequest,
        onError: (Throwable?) -> Unit
    ) {
        AdRequestCall.buildRequest(
            request,
            AdRequestHeaders.build(
                config = serviceClient.getConfig(),
                headers.hashHeaders()
            )
        ).create().execute(
            {
                OmLogger.log("Successfully sent Logger event: $request")
            },
            onError
        )
    }

    private fun buildAdditionalInfo(
        networkType: Int,
        impressionData: ImpressionData2,
        target: String,
    ): ExternalEventAdditionalInfo {
        return ExternalEventAdditionalInfo(
            ad = AdInfo(creativeId = impressionData.creativeId(), adId = impressionData.adId(), contextId = target),
            network = NetworkInfo(name = impressionData.networkName(), id = impressionData.networkId(), placementType = impressionData.placementType(), networkType = networkType)
        )
    }
}
