package p.haeg.adnetwork

import com.appharbr.sdk.engine.adformat.AdFormat

/** Verifies a BidMachine rewarded ad the way its interstitial is verified: in the WebView of its full-screen activity. */
internal class BidMachineRewardedHandler(adNetworkParams: AdNetworkParams) :
    BidMachineInterstitialNetwork(adNetworkParams, AdFormat.REWARDED)
