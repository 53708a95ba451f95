/*
 * Reads a Prebid bid response id from the ad object and hands it to handleBidResponse. Under MAX
 * mediation the id comes from a bundle key; otherwise it comes from an uncacheable value. Nothing
 * happens once a data format is known, or when the object is gone or has no id.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class PrebidExtraIdResolver(adNetworkParams: AdNetworkParams) :
    PrebidResponseHandler(adNetworkParams) {

    override fun fetchData(adView: WeakReference<Any>) {
        try {
            if (dataFormat != MarkupType2.UNKNOWN) {
                return
            }
            val bidResponseId = adView.get()?.let { adObject ->
                when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                    AdSdk.MAX -> getBundleValue(adObject, "PrebidMaxMediationAdapterExtraResponseId")
                    else -> getUncacheableValue(adObject, "PrebidRewardedAdapterExtraId")
                }
            }

            if (bidResponseId != null) {
                handleBidResponse(adView, bidResponseId)
            }
        } catch (e: Exception) {
        }
    }
}
