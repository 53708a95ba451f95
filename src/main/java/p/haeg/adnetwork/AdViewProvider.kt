package p.haeg.adnetwork

/** Finds the publisher's Prebid object (its in-app bidding) for the mediation ad unit an ad was loaded for. */
object AdViewProvider {
    @JvmStatic
    fun findAdView(adNetworkParams: AdNetworkParams): Any? =
        adNetworkParams.inAppBidding?.getPrebidObject(
            adNetworkParams.mediatorExtraData.adFormat,
            adNetworkParams.mediatorExtraData.placementId
        )
}
