package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType

/**
 * Definition of a custom bid info provider.
 * This should be used for adapters having asynchronous bidding process.
 */
public fun interface AdapterBidInfoProvider {

    /**
     * Called when the SDK requests the bid information from the adapter.
     * @param adType The Wave [AdType] for which the bids is requested.
     * @param listener The [AdapterBidInfoListener] to be notified when the bid info is retrieved or failed to be retrieved.
     */
    public fun provide(adType: AdType, listener: AdapterBidInfoListener)
}
