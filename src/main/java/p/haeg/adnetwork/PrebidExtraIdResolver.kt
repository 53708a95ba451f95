package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class PrebidExtraIdResolver(adNetworkParams: AdNetworkParams) :
    PrebidResponseHandler(adNetworkParams) {

    override fun resolveBidId(adView: WeakReference<Any>) {
        try {
            if (markupType() != MarkupType2.UNKNOWN) {
                return
            }
            val bidResponseId = adView.get()?.let { adObject ->
                when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                    AdSdk.MAX -> extractResponseId(adObject, "PrebidMaxMediationAdapterExtraResponseId")
                    else -> extractExtraId(adObject, "PrebidRewardedAdapterExtraId")
                }
            }

            if (bidResponseId != null) {
                handleBidResponse(adView, bidResponseId)
            }
        } catch (e: Exception) {
        }
    }
}
