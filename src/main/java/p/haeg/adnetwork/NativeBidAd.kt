package p.haeg.adnetwork

/** A native ad won by a Prebid bid: no verifier listens to it; its data holder comes from the renderer. */
class NativeBidAd(val renderer: NativeAdRenderer?, val formatClass: String) : AdNetworkFactory3 {
    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener? = null
}
