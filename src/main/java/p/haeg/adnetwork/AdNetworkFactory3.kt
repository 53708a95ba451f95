/*
 * A single-method factory that builds a listener from network parameters, possibly null.
 */
package p.haeg.adnetwork

fun interface AdNetworkFactory3 {
    fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkListener?
}
