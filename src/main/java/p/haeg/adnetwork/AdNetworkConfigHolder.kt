package p.haeg.adnetwork

/** What a native ad is read with: the builder of its JSON and the adapter that reports on it. */
class AdNetworkConfigHolder(
    val extractor: AdJsonBuilder?,
    val adapter: AdNetworkAdapter?
)
