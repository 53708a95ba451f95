package p.haeg.adnetwork

/** Builds the verifier of a BidMachine interstitial that won inside a mediation. */
class EventReporter {
    fun buildHandler(adNetworkParams: AdNetworkParams): AdNetworkListener = BidMachineInterstitialNetwork(adNetworkParams)
}
