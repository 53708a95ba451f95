/*
 * Reads a Prebid response id from the ad object and passes it to handleBidResponse. Under MAX
 * mediation the id comes from a bundle key; otherwise it comes from an uncacheable value.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class PrebidResponseIdResolver(adNetworkParams: AdNetworkParams) : PrebidResponseHandler(adNetworkParams) {

    override fun fetchData(adView: WeakReference<Any>) {
        try {
            // Once the inherited dataFormat has been set away from UNKNOWN, the lookup below no
            // longer runs.
            if (dataFormat != MarkupType2.UNKNOWN) return

            val responseId = adView.get()?.let {
                when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                    AdSdk.MAX -> getBundleValue(
                        it,
                        "PrebidMaxMediationAdapterExtraResponseId"
                    )
                    else -> getUncacheableValue(it, "PrebidInterstitialAdapterExtraId")
                }
            }

            // A cleared view or a missing value skips handleBidResponse.
            responseId?.let { handleBidResponse(adView, it) }
        } catch (e: Exception) {
            // Resolution is best effort; failures are ignored
        }
    }
}
