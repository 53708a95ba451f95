/*
 * Video scene view model that forwards player progress and mute changes to the optional video
 * tracker, and to the measurement controller only when it also implements VideoAdTracking. A
 * finished video closes the scene automatically when the auto-close rule allows it.
 */
package io.adn.sdk.internal.ui.fullscreen.viewmodel

import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoTracker
import io.adn.sdk.internal.domain.repository.FullscreenAdSceneLoader
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.VideoAdTracking

@Suppress("LongParameterList")
internal class FullscreenVideoSceneViewModel(
    override val scene: FullscreenAdScene.Video,
    promotedApp: AdPromotedApp?,
    loader: FullscreenAdSceneLoader,
    diagnosticReporter: DiagnosticReporter,
    private val videoTracker: AdVideoTracker?,
    private val adMeasurementController: AdMeasurementController,
) : BaseFullscreenSceneViewModel(scene, promotedApp, loader, diagnosticReporter) {
    fun onPlayerProgress(progress: PlaybackProgress) {
        videoTracker?.trackProgress(progress)
        (adMeasurementController as? VideoAdTracking)?.trackPlaybackProgress(progress)
    }

    fun onPlaybackStateChange(state: VideoState) {
        // Other playback states are ignored; a finished video closes, with autoClose = true, only
        // when canAutoClose allows it.
        if (state == VideoState.Finished && canAutoClose()) {
            onClose(autoClose = true)
        }
    }

    /**
     * True after a click even if the scene config disables auto-close; for example, with
     * autoCloseEnabled false, a clicked ad still closes when the video finishes.
     */
    private fun canAutoClose() = adAlreadyClicked || scene.config.autoCloseEnabled

    fun onMuteToggle(isMuted: Boolean) {
        videoTracker?.trackMuteState(isMuted)
        (adMeasurementController as? VideoAdTracking)?.trackMute(isMuted)
    }
}
