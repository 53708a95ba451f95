/*
 * Drives one Open Measurement ad session by turning AdEvent values into OM ad and media event
 * calls. A caller first installs a session with updateAdSession, which builds the AdEvents helper
 * and, optionally, the MediaEvents helper. It then passes lists of AdEvent values to
 * handleActions, which dispatches each one in order. The session and both helpers are shared
 * nullable state, so event calls do nothing until a session is installed, and again after a Finish
 * event resets them.
 */
package io.privonor.wave

import com.iab.omid.library.adjoeio.adsession.AdEvents
import com.iab.omid.library.adjoeio.adsession.AdSession
import com.iab.omid.library.adjoeio.adsession.media.InteractionType
import com.iab.omid.library.adjoeio.adsession.media.MediaEvents
import com.iab.omid.library.adjoeio.adsession.media.Position
import com.iab.omid.library.adjoeio.adsession.media.VastProperties

internal class OmTracker {

    /**
     * Current session; it is null before updateAdSession and after reset, and every event call
     * goes through safe calls on it.
     */
    private var adSession: AdSession? = null

    /**
     * Streams the ad events. Fires the required ad events.
     */
    private var adEvents: AdEvents? = null

    /**
     * Streams media events.
     */
    private var mediaEvents: MediaEvents? = null

    private fun fireAdEventImpression() {
        OmLogger.log("OMPrivonorTracker#adEventImpression: ${adSession?.adSessionId}")
        // emitted when an ad's impression occurs.
        adEvents?.impressionOccurred()
    }

    private fun fireAdEventLoaded() {
        OmLogger.log("OMPrivonorTracker#adEventLoaded: ${adSession?.adSessionId}")
        adEvents?.loaded()
    }

    /**
     * Resetting after finish means any later events in the same list, or later lists, are dropped
     * until a new session is installed.
     */
    private fun finishAdSession() {
        OmLogger.log("OMPrivonorTracker#finishAdSession: for session: ${adSession?.adSessionId}")
        adSession?.finish()
        reset()
    }

    fun reset() {
        adSession = null
        adEvents = null
        mediaEvents = null
    }

    /**
     * Rewarded flow picks non-skippable properties when nonSkippable is true; otherwise the media
     * becomes skippable after skipDuration, and both use a standalone position.
     */
    private fun fireAdEventsVastLoaded(
        nonSkippable: Boolean,
        skipDuration: Long
    ) {
        OmLogger.log("OMPrivonorTracker#adEventsVastLoaded: for session: ${adSession?.adSessionId}")

//        - skipDuration: skip after this duration.
//        - nonSkippable: sets NON-SKIPPABLE to true or false.
        val vastProperties = if (nonSkippable) {
            VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE)
        } else {
            VastProperties.createVastPropertiesForSkippableMedia(
                skipDuration,
                true,
                Position.STANDALONE
            )
        }

        adEvents?.loaded(vastProperties)
    }

    fun handleMediaEvent(mediaEvent: AdEvent.Media) {
        // mediaEvents exists only if updateAdSession was called with withMediaEvents, so media
        // events are skipped for sessions without it.
        if (mediaEvents == null) {
            OmLogger.log("OMPrivonorTracker#onMediaEvent: mediaEvent is null")
            return
        }
        OmLogger.log("OMPrivonorTracker#onMediaEvent: ${mediaEvent.eventName} for ${adSession?.adSessionId}")

        // Names map one-to-one to OM calls. START falls back to duration 1 and volume 0 when
        // missing. MUTE and UNMUTE become volume changes to 0 and 1, and unknown names are only
        // logged.
        when (mediaEvent.eventName) {
            "FIRST_QUARTILE" -> mediaEvents?.firstQuartile()
            "START" -> mediaEvents?.start(
                mediaEvent.duration ?: 1f,
                mediaEvent.volume ?: 0f
            )

            "MID_POINT" -> mediaEvents?.midpoint()
            "THIRD_QUARTILE" -> mediaEvents?.thirdQuartile()
            "COMPLETE" -> mediaEvents?.complete()
            "PAUSE" -> mediaEvents?.pause()
            "RESUME" -> mediaEvents?.resume()
            "MUTE" -> mediaEvents?.volumeChange(0f)
            "UNMUTE" -> mediaEvents?.volumeChange(1f)
            "CLICKTRACKING" -> mediaEvents?.adUserInteraction(InteractionType.CLICK)
            "SKIP" -> mediaEvents?.skipped()
            else -> OmLogger.log("OMPrivonorTracker#onMediaEvent: not supported event")
        }
    }

    fun handleActionArray(vararg actions: AdEvent) {
        handleActions(actions.asList())
    }

    /**
     * Actions run strictly in list order, so with [Loaded, Finish, Impression] the impression is
     * lost because Finish has already cleared the session.
     */
    fun handleActions(actions: List<AdEvent>) {
        MainThreadChecks.logThreadCheck("triggerOMActions")
        actions.forEach { action ->
            when (action) {
                is AdEvent.Media -> handleMediaEvent(action)
                is AdEvent.Impression -> fireAdEventImpression()
                is AdEvent.Loaded -> fireAdEventLoaded()
                is AdEvent.VastLoaded -> {
                    // The action's rewarded flag is what selects the non-skippable branch.
                    fireAdEventsVastLoaded(
                        action.rewarded,
                        action.skipDuration
                    )
                }

                is AdEvent.Finish -> finishAdSession()
            }
        }
    }

    /**
     * Replaces the session and always creates fresh AdEvents; MediaEvents is only created when
     * withMediaEvents is true.
     */
    fun updateAdSession(adSession: AdSession, withMediaEvents: Boolean = false) {
        MainThreadChecks.logThreadCheck("updateAdSession")
        OmLogger.log("OMPrivonorTracker#updateAdSession: ${adSession.adSessionId}")
        this.adSession = adSession
        this.adEvents = AdEvents.createAdEvents(adSession)
        if (withMediaEvents) {
            this.mediaEvents = MediaEvents.createMediaEvents(adSession)
        }
    }
}
