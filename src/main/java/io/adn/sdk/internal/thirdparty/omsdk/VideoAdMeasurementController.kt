/*
 * Reports a video ad's lifecycle to an OM SDK measurement session. createAndStartAdSession builds
 * the session and its ad and media event objects, then stores them; each register and track method
 * reads that stored session. A call made before a session exists, or after stopSession clears it,
 * fails the null check and is silently dropped, because each of these methods wraps its work in
 * runCatching and returns on failure. The same applies to any exception thrown by the SDK.
 * trackPlaybackProgress keeps a set of milestones already reported, which is reset whenever a
 * session starts or stops, so each milestone is sent at most once per session.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import android.view.View
import com.iab.omid.library.voodooio.adsession.AdEvents
import com.iab.omid.library.voodooio.adsession.CreativeType
import com.iab.omid.library.voodooio.adsession.media.InteractionType
import com.iab.omid.library.voodooio.adsession.media.MediaEvents
import com.iab.omid.library.voodooio.adsession.media.Position
import com.iab.omid.library.voodooio.adsession.media.VastProperties
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementConfiguration
import io.adn.sdk.internal.thirdparty.omsdk.model.AdMeasurementVerificationResource
import io.adn.sdk.internal.thirdparty.omsdk.model.AdSessionWithEvents
import io.adn.sdk.internal.thirdparty.omsdk.model.QuartileEvent

/**
 * Every session this controller creates gets the verification resources, while the configuration
 * only shapes the VAST properties sent on load.
 */
internal class VideoAdMeasurementController(
    private val omidAdSessionProvider: OmidAdSessionProvider,
    private val adMeasurementConfiguration: AdMeasurementConfiguration,
    private val adMeasurementVerificationResources: List<AdMeasurementVerificationResource>
) : AdMeasurementController, VideoAdTracking {

    /**
     * Null until a session starts successfully and again after stopSession, and every tracking
     * method requires it to be non-null.
     */
    private var activeSession: AdSessionWithEvents.VideoAdSessionWithEvents? = null

    /**
     * Milestones already reported in the current session, checked before each report so that none
     * is sent twice.
     */
    private val triggeredQuartiles = mutableSetOf<QuartileEvent>()

    override fun createAndStartAdSession() {
        // The session is stored only after start() succeeds, so if any step fails, activeSession
        // keeps its previous value.
        runCatching {
            val adSession = omidAdSessionProvider.createNativeAdSession(
                CreativeType.VIDEO,
                adMeasurementVerificationResources
            )
            val adEvents = AdEvents.createAdEvents(adSession)
            val mediaEvents = MediaEvents.createMediaEvents(adSession)
            val sessionWithEvents =
                AdSessionWithEvents.VideoAdSessionWithEvents(adSession, adEvents, mediaEvents)
            adSession.start()

            activeSession = sessionWithEvents
            // Clearing the set here lets a new session report START and every quartile again.
            triggeredQuartiles.clear()
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun registerAdSessionView(view: View) {
        runCatching {
            val session = requireNotNull(activeSession) { "No active session to register view" }
            session.adSession.registerAdView(view)
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun trackImpression() {
        runCatching {
            val session =
                requireNotNull(activeSession) { "No active session to trigger impression" }
            session.adEvents.impressionOccurred()
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun trackAdClick() {
        runCatching {
            val session = requireNotNull(activeSession) { "No active session to track click" }
            session.mediaEvents.adUserInteraction(InteractionType.CLICK)
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun trackAdLoad() {
        runCatching {
            val session = requireNotNull(activeSession) { "No active session to track load" }
            // skipOffset is read only for skippable ads, and non-skippable ads ignore it.
            val vastProperties = if (adMeasurementConfiguration.isSkippable) {
                VastProperties.createVastPropertiesForSkippableMedia(
                    adMeasurementConfiguration.skipOffset,
                    true,
                    Position.STANDALONE
                )
            } else {
                VastProperties.createVastPropertiesForNonSkippableMedia(
                    true,
                    Position.STANDALONE
                )
            }
            session.adEvents.loaded(vastProperties)
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun stopSession() {
        // The safe call makes stopping without a session a no-op, and the set is cleared so a
        // later session starts from scratch.
        activeSession?.adSession?.finish()
        activeSession = null
        triggeredQuartiles.clear()
    }

    override fun trackMute(isMuted: Boolean) {
        runCatching {
            val session = requireNotNull(activeSession) { "No active session to track mute" }
            // Mute state maps to the two fixed volume levels: muted sends 0.0 and unmuted sends
            // 1.0.
            val volume = if (isMuted) MUTED_VOLUME else UNMUTED_VOLUME
            session.mediaEvents.volumeChange(volume)
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun trackPlaybackStateChange(isPlaying: Boolean) {
        runCatching {
            val session =
                requireNotNull(activeSession) { "No active session to track playback state" }
            if (isPlaying) session.mediaEvents.resume() else session.mediaEvents.pause()
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }

    override fun trackPlaybackProgress(progress: PlaybackProgress) {
        runCatching {
            val session =
                requireNotNull(activeSession) { "No active session to track playback progress" }

            // START is sent on the first progress update of a session, whatever its percentage,
            // using that update's totalDuration.
            if (!triggeredQuartiles.contains(QuartileEvent.START)) {
                session.mediaEvents.start(progress.totalDuration, MUTED_VOLUME)
                triggeredQuartiles.add(QuartileEvent.START)
            }

            // At most one quartile event is reported per progress update
            val currentPercentage = (progress.percentage * 100).toInt()
            // The percentage is scaled by 100 and truncated, so 0.999 gives 99 and COMPLETE needs
            // a full 1.0. Branches are checked in order and the first unreported one reached wins.
            // For example, an update at 0.8 with nothing reported sends only firstQuartile, the
            // next update sends midpoint, and the one after sends thirdQuartile.
            when {
                currentPercentage >= FIRST_QUARTILE_THRESHOLD &&
                        !triggeredQuartiles.contains(QuartileEvent.FIRST_QUARTILE) -> {
                    session.mediaEvents.firstQuartile()
                    triggeredQuartiles.add(QuartileEvent.FIRST_QUARTILE)
                }

                currentPercentage >= MIDPOINT_THRESHOLD &&
                        !triggeredQuartiles.contains(QuartileEvent.MIDPOINT) -> {
                    session.mediaEvents.midpoint()
                    triggeredQuartiles.add(QuartileEvent.MIDPOINT)
                }

                currentPercentage >= THIRD_QUARTILE_THRESHOLD &&
                        !triggeredQuartiles.contains(QuartileEvent.THIRD_QUARTILE) -> {
                    session.mediaEvents.thirdQuartile()
                    triggeredQuartiles.add(QuartileEvent.THIRD_QUARTILE)
                }

                currentPercentage >= COMPLETE_THRESHOLD &&
                        !triggeredQuartiles.contains(QuartileEvent.COMPLETE) -> {
                    session.mediaEvents.complete()
                    triggeredQuartiles.add(QuartileEvent.COMPLETE)
                }
            }
        }.onFailure {
            // TODO: use log + report error
            return
        }
    }
}

/**
 * Volume levels sent with mute changes. MUTED_VOLUME is also the volume passed when START is
 * reported.
 */
private const val UNMUTED_VOLUME = 1.0f
private const val MUTED_VOLUME = 0.0f
/**
 * Whole percentages compared against the truncated percentage in trackPlaybackProgress.
 */
private const val FIRST_QUARTILE_THRESHOLD = 25
private const val MIDPOINT_THRESHOLD = 50
private const val THIRD_QUARTILE_THRESHOLD = 75
private const val COMPLETE_THRESHOLD = 100
