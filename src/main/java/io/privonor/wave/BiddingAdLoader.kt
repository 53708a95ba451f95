/*
 * Fetches an ad for a bidding token by building an AdRequestCall from a GetAdmRequest and the
 * events client with hashed metadata headers attached, then enqueueing it.
 */
package io.privonor.wave

import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse

internal class BiddingAdLoader(
    private val sspServiceClient: TrackingService,
    private val sentryReport: SentryReport,
    private val headers: MetadataHeaders
) {
    fun load(
        token: String,
        onSuccess: (RequestAdResponse) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        ADJLogger.d("Requesting ad with bidding token: $token")
        val service = AdRequestCall.create(
            GetAdmRequest(token),
            sspServiceClient.events.addMetadata(headers.hashHeaders())
        )
        // Successes go straight to onSuccess, while failures are reported to SentryReport before
        // onFailure sees them.
        service.enqueue(onSuccess, { exception ->
            sentryReport.report("BIDDING_SDK_AD_RETRIEVAL_FAILURE", exception)
            onFailure(exception)
        })
    }
}
