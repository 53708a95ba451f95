package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/** Builds the verifier of a BidMachine interstitial that won inside a mediation. */
class EventReporter {
    fun buildHandler(adNetworkParams: AdNetworkParams): AdNetworkListener {
        // the verifier reads the ad's data through the data source on the params (as AdNetworkHandlerFactory's rewarded)
        (AdSdkRegistry.getInstance().getAdObject(AdSdk.BID_MACHINE, AdFormat.INTERSTITIAL) as? AdNetworkConfig3)
            ?.let { adNetworkParams.adDataSource = BidMachineAdWrapper2(AdFormat.INTERSTITIAL, it) }
        return BidMachineInterstitialNetwork(adNetworkParams)
    }
}
