package io.privonor.wave.mediation

/**
 * Interface to handle the various events that can occur during the lifecycle of a mediated ad.
 */
interface MediationAdStateListener {
    /**
     * Called when the ad is shown.
     */
    fun onAdShown()

    /**
     * Called when the ad is paused.
     */
    fun onAdPaused() {}

    /**
     * Called when the ad resumes after being paused.
     */
    fun onAdResumed() {}

    /**
     * Called when the ad fails to show.
     */
    fun onAdShowFailed(exception: AdapterAdShowFailureException)

    /**
     * Called when the ad is clicked.
     */
    fun onAdClicked()

    /**
     * Called when the ad is closed.
     */
    fun onAdClosed()

    /**
     * Called when a custom event is triggered.
     *
     * @param label The label of the custom event.
     * @param trackingUrls A list of URLs to be used for tracking the event.
     * @param extras Additional data related to the custom event.
     */
    fun onCustomEvent(
        label: String,
        trackingUrls: List<String>,
        extras: Map<String, String>
    ) {
        // No-op default implementation.
    }

    interface VideoRewarded : MediationAdStateListener {
        /**
         * Called when the user is rewarded.
         */
        fun onUserRewarded()
    }

    interface Interstitial : MediationAdStateListener
}
