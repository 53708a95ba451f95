/*
 * Gathers a bid token and app id from each mediation adapter for one ad request of the given type.
 * provide asks the adapter state holder for bid info from every AdapterManifest entry. It stores
 * an AdapterRequestExtra keyed by manifest when both a bid token and a non-null first credential
 * value exist. Each success or failure callback bumps a shared counter, and the map goes to
 * onComplete once the count equals the number of manifest entries.
 */
package io.privonor.wave.mediation

import io.privonor.wave.SentryReport
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.adapter.AdapterBidInfoFailureException
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.BidInfo

internal class MediationAdRequestExtraProvider(
    private val adapterStateHolder: AdapterStateHolder,
    private val sentryReport: SentryReport
) {
    companion object {
        private const val ADAPTER_BID_INFO_REQUEST_TIMEOUT = 1000L
    }

    fun provide(
        adType: AdType,
        onComplete: (Map<AdapterManifest, AdapterRequestExtra>) -> Unit
    ) {

        // These are local to one provide call, so separate calls keep separate counters and maps.
        var completedCount = 0
        val mediationAdRequestExtras = mutableMapOf<AdapterManifest, AdapterRequestExtra>()

        fun checkForCompletion() {
            completedCount += 1

            if (completedCount == AdapterManifest.entries.size) {
                onComplete(mediationAdRequestExtras)
            }
        }

        AdapterManifest.entries.forEach { adapterManifest ->
            adapterStateHolder.getAdapterBidInfo(
                adapterManifest,
                adType,
                object : StateFullAdapterBidInfoListener(ADAPTER_BID_INFO_REQUEST_TIMEOUT) {
                    override fun success(bidInfo: BidInfo) {
                        // An adapter without a bid token or credential app id is left out of the
                        // map but still counts toward completion.
                        bidInfo.bidToken?.let { bidToken ->
                            adapterStateHolder.getAdapterCredentials(
                                adapterManifest,
                                adType
                            )?.first?.let {
                                mediationAdRequestExtras[adapterManifest] = AdapterRequestExtra(
                                    bidToken = bidToken,
                                    appId = it
                                )
                            }
                        }
                        checkForCompletion()
                    }

                    override fun failure(exception: AdapterBidInfoFailureException) {
                        // Only failures other than AdapterNotAvailable are reported, and either
                        // way the adapter counts as completed.
                        if (exception !is AdapterBidInfoFailureException.AdapterNotAvailable) {
                            sentryReport.report("FAILED_ADAPTER_BID_INFO_CAPTURE", exception, null)
                        }
                        checkForCompletion()
                    }
                })
        }
    }
}
