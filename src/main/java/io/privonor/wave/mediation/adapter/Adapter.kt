package io.privonor.wave.mediation.adapter

import io.privonor.wave.ad.AdType

/**
 * The base class for adapters, which are used for fetching, rendering, and managing ads.
 *
 */
public sealed class Adapter {

    /**
     * Determines if an ad is available for a given placement ID.
     *
     * @param placementId The placement ID to check for ad availability.
     * @return True if an ad is available, false otherwise.
     */
    public abstract fun isAdAvailable(placementId: String): Boolean

    /**
     * Returns the type of ad that the adapter supports.
     */
    public abstract val type: AdType
}
