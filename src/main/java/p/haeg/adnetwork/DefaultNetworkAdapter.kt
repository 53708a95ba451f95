/*
 * Defaults for network adapters: unknown type, never blocked, always ready.
 */
package p.haeg.adnetwork

abstract class DefaultNetworkAdapter : AdNetworkAdapter {

    override fun getAdapterInfo() = AdType2.UNKNOWN
    override fun isAdBlocked(params: AdMarkup) = false
    override fun isReady() = true
}
