package io.privonor.wave

/**
 * Internal sealed interface representing events emitted while an ad is shown.
 */
internal sealed interface AdEvent {

    /**
     * Triggered when the ad is loaded.
     */
    data object Loaded : AdEvent


    /**
     * Triggered when a VAST ad is loaded.
     *
     * @property rewarded Indicates whether the ad is eligible for rewarding the user when completed.
     * @property skipDuration Duration after which skipping the ad is allowed.
     */
   data class VastLoaded(
        val rewarded: Boolean,
        val skipDuration: Long
    ) : AdEvent

    data object Impression : AdEvent

    /**
     * Represents a generic tracking event emitted during ad playback.
     *
     * @property eventName The name of the tracking event.
     * @property duration Optional duration.
     * @property volume Optional volume level.
     */
    data class Media(
        val eventName: String,
        val duration: Float? = null,
        val volume: Float? = null
    ) : AdEvent

    data object Finish : AdEvent

}
