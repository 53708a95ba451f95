package p.haeg.adnetwork

/**
 * Recognises the in-app bid a mediated ad was won by, from the ad's data: it answers with the factory of that bid's
 * verifier, or null when the ad is not one of its bids.
 */
interface AdBuilder {
    fun resolveBid(metaDataExtractor: AdDataSource<*>?): AdNetworkFactory3?
}
