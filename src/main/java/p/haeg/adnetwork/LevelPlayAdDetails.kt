/*
 * Pairs a status string with the network initialization listener it belongs to.
 */
package p.haeg.adnetwork

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener

data class LevelPlayAdDetails(val status: String, val adNetworkListener: NetworkInitializationListener) {
    companion object
}
