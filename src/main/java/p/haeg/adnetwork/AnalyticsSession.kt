package p.haeg.adnetwork

/** Recognises a banner won by a Nimbus bid (the publisher's in-app bidding holds it): its verifier is Nimbus's. */
class AnalyticsSession(private val adNetworkParams: AdNetworkParams) : AdBuilder {
    override fun resolveBid(metaDataExtractor: AdDataSource<*>?): AdNetworkFactory3? =
        NimbusResponseProvider.getResponse(adNetworkParams)?.let { InAppBidAdapterFactory() }
}
