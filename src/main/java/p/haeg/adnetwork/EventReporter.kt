package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/** Builds the verifier of a BidMachine interstitial that won inside a mediation: a VAST one's player, else its WebView. */
class EventReporter {
    fun buildHandler(adNetworkParams: AdNetworkParams): AdNetworkListener {
        // the verifier reads the ad's data through the data source on the params (as AdNetworkHandlerFactory's rewarded)
        val config = AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig3
            ?: return BidMachineInterstitialNetwork(adNetworkParams)
        val adWrapper = BidMachineAdWrapper2(AdFormat.INTERSTITIAL, config)
        adWrapper.fetchData(WeakReference(adNetworkParams.adObject))
        adNetworkParams.adDataSource = adWrapper
        return if (adWrapper.isVast()) AppodealInterstitialAdapter(adNetworkParams) else BidMachineInterstitialNetwork(adNetworkParams)
    }
}
