package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

internal class PrebidResponseIdResolver(adNetworkParams: AdNetworkParams) : PrebidResponseHandler(adNetworkParams) {

    override fun resolvePrebidId(adView: WeakReference<Any>) {
        try {
            if (markupType != MarkupType.UNKNOWN) return

            val responseId = adView.get()?.let {
                when (adNetworkParams.mediatorExtraData.mediatorSdk) {
                    AdSdk.MAX -> findExtraIdByKey(
                        it,
                        "PrebidMaxMediationAdapterExtraResponseId"
                    )
                    else -> findExtraIdByName(it, "PrebidInterstitialAdapterExtraId")
                }
            }

            responseId?.let { handleBidResponse(adView, it) }
        } catch (e: Exception) {
            // Resolution is best effort; failures are ignored
        }
    }
}
