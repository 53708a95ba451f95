/*
 * Receives the outcome of a bid info request, either a BidInfo or a failure.
 */
package io.privonor.wave.mediation.adapter

public interface AdapterBidInfoListener {

    public fun onAvailable(bidInfo: BidInfo)

    public fun onFailure(exception: AdapterBidInfoFailureException)
}
