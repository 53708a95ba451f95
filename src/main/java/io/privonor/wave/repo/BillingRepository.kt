/*
 * Sends a billing notify request for each successful ad show and keeps failed ones in the
 * preference store to resend later. start wires two listeners: a successful show goes to sendBurl,
 * and each new-request event starts a pass over stored requests. sendBurl adds its failures to the
 * stored set. A pass loads and clears that set, resends each entry, counts retries under the
 * auction id key, and writes the ones still within the limit back once every callback has
 * returned. A processing flag makes a new pass return early while one is under way.
 */
package io.privonor.wave.repo

import android.content.Context
import io.privonor.wave.AdEventDispatcher2
import io.privonor.wave.AdRequestCall
import io.privonor.wave.addMetadata
import io.privonor.wave.DateTimeUtils
import io.privonor.wave.ExceptionFilter
import io.privonor.wave.JsonClass
import io.privonor.wave.JsonConverter
import io.privonor.wave.LoaderCallback
import io.privonor.wave.Logger3
import io.privonor.wave.MetadataHeaders
import io.privonor.wave.NetworkConnectivity
import io.privonor.wave.PreferenceStore
import io.privonor.wave.SentryReport
import io.privonor.wave.TrackingParametersFactory
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.threading.cpuExecutor

internal class BillingRepository(
    private val context: Context,
    private val trackingParameterProvider: TrackingParametersFactory,
    private val billingTrackerServiceClient: LoaderCallback,
    private val sentryReport: SentryReport,
    private val sharedPref: PreferenceStore,
    private val adStateNotifier: AdEventDispatcher2,
    private val headers: MetadataHeaders,
    private val joshi: JsonConverter,
) {
    /**
     * started makes start a one-time setup; processing is set for the length of a pass and cleared
     * by its last callback.
     */
    private var started = false
    private var processing = false

    /**
     * Runs one pass at once, then another on each new-request event. A second call returns before
     * adding listeners, so each listener is registered only once per instance.
     */
    fun start() {
        if (started) {
            return
        }

        started = true
        processPendingRequests()
        adStateNotifier.addNewRequestListener {
            processPendingRequests()
        }
        adStateNotifier.addSuccessfulShowListener { showEvent ->
            sendBurl(showEvent.response)
        }
    }

    private fun processPendingRequests() {
        // The whole pass runs on cpuExecutor. The flag is read into a local first, then written
        // through the outer reference, because the local shadows the property name.
        cpuExecutor {
            val processing = this.processing
            if (processing) {
                return@cpuExecutor
            }

            // Without network the pass stops before setting the flag or reading the store, so the
            // stored requests stay in place for the next trigger.
            if (!NetworkConnectivity.isNetworkConnected(context)) {
                return@cpuExecutor
            }

            this@BillingRepository.processing = true

            // Loading also removes the stored key; errors gathers the requests that will be
            // written back.
            val pendingRequests = loadPendingRequests()
            val errors = mutableSetOf<PendingRequestInfo>()
            // Counted down by every success and failure callback; the callback that brings it to
            // zero persists errors and clears the flag.
            var pendingCount = pendingRequests.size

            // With nothing loaded no callback will run, so the flag has to be reset here.
            if (pendingCount == 0) {
                this@BillingRepository.processing = false
                return@cpuExecutor
            }

            // Failed requests are persisted again once every pending request has completed
            pendingRequests.forEach { requestInfo ->

                AdRequestCall
                    .create(
                        requestInfo.request,
                        billingTrackerServiceClient.newNotifyCall().addMetadata(headers.buildHeaders())
                    ).enqueue(
                        onSuccess = {
                            sharedPref.removeKeys(requestInfo.request.tracking.auction.id)
                            pendingCount -= 1
                            if (pendingCount == 0) {
                                // storePendingRequests merges errors with anything stored during
                                // the pass, such as sendBurl failures, because the key was cleared
                                // when loading.
                                storePendingRequests(errors)
                                this@BillingRepository.processing = false
                            }
                        },
                        onFailure = { e ->
                            val auctionId = requestInfo.request.tracking.auction.id
                            val retriedCount = sharedPref.getInt(auctionId, 0)
                            sentryReport.report(
                                key = "FAIL_PENDING_BURL",
                                error = e,
                                response = null,
                                extras = buildTrackingParams(
                                    retriedCount,
                                    requestInfo.request
                                )
                            )
                            val retryLimit = 3
                            val isWithinLimit = (retriedCount + 1) < retryLimit
                            if (isWithinLimit) {
                                // With retryLimit 3, a stored count of 0 becomes 1 and the request
                                // is kept, 1 becomes 2 and it is kept, and at 2 the check 3 < 3
                                // fails, so a third failed resend drops it.
                                sharedPref.putInt(auctionId, retriedCount + 1)
                                errors.add(requestInfo)
                            } else {
                                // Dropping the request also removes its retry counter; a success
                                // removes it the same way.
                                sharedPref.removeKeys(auctionId)
                            }
                            pendingCount -= 1
                            if (pendingCount == 0) {
                                storePendingRequests(errors)
                                this@BillingRepository.processing = false
                            }
                        }
                    )
            }
        }
    }

    /**
     * Builds a NotifyRequest from the response's tracking parameters, the current timestamp and
     * the bid response billing, then sends it with retry enabled. If it still fails, the request
     * and the raw price go into the stored set for a later pass.
     */
    private fun sendBurl(response: RequestAdResponse) {

        val params = trackingParameterProvider.createTrackingParameters(response)
        val timestamp = DateTimeUtils.toTimestamp()
        val billing = response.bid_response.billing
        val trackingRequest = NotifyRequest(timestamp, params, billing)

        AdRequestCall
            .create(
                trackingRequest,
                billingTrackerServiceClient.newNotifyCall().addMetadata(headers.buildHeaders())
            ).withRetry()
            .enqueue(
                onSuccess = {
                    Logger3.debug("onSuccess: burl is called")
                },
                onFailure = { e ->
                    Logger3.error("onFailure: failed to call burl", e)
                    if (!ExceptionFilter.isIgnored(e)) {
                        // Only errors that ExceptionFilter does not ignore are reported, but the
                        // request is stored either way.
                        sentryReport.report(
                            key = "FAIL_BURL",
                            error = e,
                            response = response,
                        )
                    }
                    storePendingRequests(
                        setOf(
                            PendingRequestInfo(
                                trackingRequest,
                                response.price?.raw
                            )
                        )
                    )
                }
            )
    }


    /**
     * Stored entry serialized through JsonConverter; adRevenue is taken from response.price?.raw
     * and is null when the response has no price.
     */
    @JsonClass
    data class PendingRequestInfo(
        val request: NotifyRequest,
        val adRevenue: Double? = null
    )

    /**
     * Reads the stored JSON strings and removes the key. Strings that fail to parse are dropped by
     * mapNotNull, so they are lost once the key is removed.
     */
    private fun loadPendingRequests(): Set<PendingRequestInfo> {
        val requests = sharedPref.getStringSet(Keys.PENDING_REQUEST_KEY, emptySet())
        sharedPref.removeKeys(Keys.PENDING_REQUEST_KEY)
        return requests.mapNotNull {
            joshi.fromJsonOrNull(PendingRequestInfo::class.java, it)
        }.toSet()
    }

    /**
     * Set union removes duplicate entries with equal request and revenue, so the same failure
     * stored twice is kept only once.
     */
    private fun storePendingRequests(errors: Set<PendingRequestInfo>) {
        val error = loadPendingRequests() + errors
        sharedPref.putStringSet(Keys.PENDING_REQUEST_KEY, error.map { joshi.toJson(PendingRequestInfo::class.java, it) }.toSet())
    }

    /**
     * Extras for the FAIL_PENDING_BURL report; a missing placement, or a missing placement type,
     * becomes an empty string.
     */
    private fun buildTrackingParams(retryCount: Int, request: NotifyRequest) = mapOf(
        "retry" to retryCount.toString(),
        "placement.id" to (request.tracking.placement?.id ?: ""),
        "placement.type" to (request.tracking.placement?.type?.name ?: ""),
        "bidder.name" to request.tracking.auction.bidder_name,
        "res.auctionId" to request.tracking.auction.id
    )

    companion object {
        object Keys {
            /**
             * Preference key under which the JSON strings of pending requests are kept.
             */
            const val PENDING_REQUEST_KEY = "io.privonor.wave.BILLING_REQUEST"
        }

    }
}
