package io.privonor.wave

/**
 * An internal registry hub that coordinates the storage, registration, and dispatching of ad
 * lifecycle events.
 *
 * The registry maintains collections of listener callbacks mapped to specific ad IDs, as well as
 * broader global observer sets. Dispatching an event invokes the handlers registered for the
 * ad's ID and, for some events, the matching global listeners.
 */
class AdEventRegistry {
    // Keys: Ad IDs
    private val adLoadedHandlers   = mutableMapOf<String, MutableList<(AdDetails) -> Unit>>()
    private val adClosedHandlers   = mutableMapOf<String, MutableList<(AdDetails) -> Unit>>()
    private val adClickedHandlers  = mutableMapOf<String, MutableList<(AdDetails) -> Unit>>()
    private val adShownHandlers    = mutableMapOf<String, MutableList<(AdDismissEvent) -> Unit>>()
    private val adRequestedHandlers= mutableMapOf<String, MutableList<(AdDetails) -> Unit>>()
    private val adRewardedHandlers = mutableMapOf<String, MutableList<(AdDetails) -> Unit>>()
    private val adFailedHandlers   = mutableMapOf<String, MutableList<(Exception) -> Unit>>()
    private val adValueHandlers    = mutableMapOf<String, MutableList<(String?) -> Unit>>()
    private val adTrackingHandlers = mutableMapOf<String, MutableList<(DspCustomEventData) -> Unit>>()

    // Sets: Global catch-alls
    private val globalLoadListeners     = mutableSetOf<(AdDetails) -> Unit>()
    private val globalRequestListeners  = mutableSetOf<(AdDetails) -> Unit>()
    private val globalEventListeners    = mutableSetOf<(DspCustomEventData) -> Unit>()
    private val globalTrackingListeners = mutableSetOf<(AdDismissEvent) -> Unit>()
    private val globalAdListeners       = mutableSetOf<(AdDetails) -> Unit>()

    // Appends the action to the list stored under the key, creating the list if needed
    private fun <K, V> MutableMap<K, MutableList<V>>.put(key: K, action: V) {
        (getOrPut(key) { mutableListOf() }).add(action)
    }

    /**
     * Registers a request handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the ad details.
     */
    fun addAdRequestedHandler(id: String, action: (AdDetails) -> Unit) = adRequestedHandlers.put(id, action)

    /**
     * Registers a tracking handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the tracking data.
     */
    fun addAdTrackingHandler(id: String, action: (DspCustomEventData) -> Unit) = adTrackingHandlers.put(id, action)

    /**
     * Registers a load handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the loaded ad info.
     */
    fun addAdLoadedHandler(id: String, action: (AdDetails) -> Unit) = adLoadedHandlers.put(id, action)

    /**
     * Registers a close handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the closed ad details.
     */
    fun addAdClosedHandler(id: String, action: (AdDetails) -> Unit) = adClosedHandlers.put(id, action)

    /**
     * Registers a click handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the ad details.
     */
    fun addAdClickedHandler(id: String, action: (AdDetails) -> Unit) = adClickedHandlers.put(id, action)

    /**
     * Registers a reward handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the ad details.
     */
    fun addAdRewardedHandler(id: String, action: (AdDetails) -> Unit) = adRewardedHandlers.put(id, action)

    /**
     * Registers a value handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the value string.
     */
    fun addAdValueHandler(id: String, action: (String?) -> Unit) = adValueHandlers.put(id, action)

    /**
     * Registers a failure handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the exception error.
     */
    fun addAdFailedHandler(id: String, action: (Exception) -> Unit) = adFailedHandlers.put(id, action)

    /**
     * Registers a global request listener.
     *
     * @param action The callback executed with the request details.
     */
    fun addGlobalRequestListener(action: (AdDetails) -> Unit) { globalRequestListeners.add(action) }

    /**
     * Registers a global load listener.
     *
     * @param action The callback executed with the load details.
     */
    fun addGlobalLoadListener(action: (AdDetails) -> Unit) { globalLoadListeners.add(action) }

    /**
     * Registers a global observer set to catch all tracking events.
     *
     * @param action The callback executed with the event details.
     */
    fun addGlobalEventListener(action: (DspCustomEventData) -> Unit) { globalEventListeners.add(action) }

    /**
     * Registers a global observer notified together with the load handlers.
     *
     * @param action The callback executed with the ad details.
     */
    fun addGlobalAdListener(action: (AdDetails) -> Unit) { globalAdListeners.add(action) }

    /**
     * Dispatches a rewarded event for a specific ad.
     *
     * @param ad The ad details.
     */
    fun dispatchAdRewarded(ad: AdDetails) { adRewardedHandlers[ad.adId]?.forEach { it(ad) } }

    /**
     * Dispatches a tracking event, triggering both ad-specific handlers and global listeners.
     */
    fun dispatchAdTracking(
        ad: AdDetails,
        trackingUrls: List<String> = emptyList(),
        label: String,
        extras: Map<String, String> = emptyMap()
    ) {
        val event = DspCustomEventData(ad, trackingUrls, label, extras)
        adTrackingHandlers[ad.adId]?.forEach { it(event) }
        globalEventListeners.forEach { it(event) }
    }

    /**
     * Registers a show handler for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     * @param action The callback executed with the show event info.
     */
    fun addAdShownHandler(id: String, action: (AdDismissEvent) -> Unit) = adShownHandlers.put(id, action)

    /**
     * Registers a global observer for show events.
     *
     * @param action The callback executed with the show details.
     */
    fun addGlobalShownListener(action: (AdDismissEvent) -> Unit) { globalTrackingListeners.add(action) }

    /**
     * Dispatches a show event, triggering both ad-specific handlers and global listeners.
     */
    fun dispatchAdShown(ad: AdDetails, trackingUrls: List<String>, label: String?, extras: Map<String, String>) {
        val event = AdDismissEvent(ad, label, trackingUrls, extras)
        adShownHandlers[ad.adId]?.forEach { it(event) }
        globalTrackingListeners.forEach { it(event) }
    }

    /**
     * Removes the value handlers for a specific ad ID.
     *
     * @param id The unique identifier of the ad.
     */
    fun removeAdValueHandler(id: String) { adValueHandlers.remove(id) }

    /**
     * Dispatches a request event to the ad-specific handlers.
     */
    fun dispatchAdRequested(ad: AdDetails) { adRequestedHandlers[ad.adId]?.forEach { it(ad) } }

    /**
     * Dispatches a load event, triggering both ad-specific handlers and global listeners.
     */
    fun dispatchAdLoaded(ad: AdDetails) {
        adLoadedHandlers[ad.adId]?.forEach { it(ad) }
        globalAdListeners.forEach { it(ad) }
    }

    /**
     * Dispatches an ad value event to notify attached listeners.
     */
    fun dispatchAdValue(id: String, value: String?) { adValueHandlers[id]?.forEach { it(value) } }

    /**
     * Dispatches an ad failure event to notify attached listeners.
     */
    fun dispatchAdFailed(id: String, exception: Exception) { adFailedHandlers[id]?.forEach { it(exception) } }
}
