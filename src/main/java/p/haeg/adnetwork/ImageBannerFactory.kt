package p.haeg.adnetwork

/** Recognises a banner won by an Amazon APS bid (the publisher's in-app bidding holds it): its verifier is Amazon's. */
class ImageBannerFactory(private val adNetworkParams: AdNetworkParams) : AdBuilder {
    override fun resolveBid(metaDataExtractor: AdDataSource<*>?): AdNetworkFactory3? =
        AmazonAdResolver.getBidResponse(adNetworkParams)?.let { AdNetworkFactory3 { AmazonBannerAdapter(it) } }
}
