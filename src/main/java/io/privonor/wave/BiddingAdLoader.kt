package io.privonor.wave

import io.privonor.wave.api.ssp.service.v1.GetAdmRequest

internal class BiddingAdLoader(
    private val sspServiceClient: TrackingService,
    private val sentryReport: SentryReport,
    private val headers: MetadataHeaders
) {
    fun load(
        token: String,
        onSuccess: (AdPlacement) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        ADJLogger.d("Requesting ad with bidding token: $token")
        val service = ConfigRequestService.create(
            impl = GetAdmRequest(token),
            headers = AdRequestHeaders.create(sspServiceClient.events, headers.hashHeaders())
        )
        service.execute().enqueue(onSuccess, { exception ->
            sentryReport.report("BIDDING_SDK_AD_RETRIEVAL_FAILURE", exception)
            onFailure(exception)
        })
    }
}
