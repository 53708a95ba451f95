package p.haeg.adnetwork

abstract class DefaultNetworkAdapter : AdNetworkAdapter {

    override fun getAdapterInfo() = AdType3.UNKNOWN
    override fun isAdBlocked(params: EnrichParams) = false
    override fun isReady() = true
}
