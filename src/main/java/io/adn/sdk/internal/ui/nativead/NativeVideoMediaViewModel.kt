/*
 * Keeps a UiState in a StateFlow that the video view reads. Visibility, the play toggle, mute and
 * the last paused position each change it through update with copy. Player callbacks are passed to
 * the video tracker, and also to the measurement controller when it implements VideoAdTracking.
 * onPlaybackStart marks rendering as successful and reports the media as displayed through the
 * base class.
 */
package io.adn.sdk.internal.ui.nativead

import io.adn.sdk.internal.di.modules.externalData
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ui.PlaybackProgress
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.model.ui.VideoState
import io.adn.sdk.internal.domain.repository.AdVideoTracker
import io.adn.sdk.internal.thirdparty.omsdk.AdMeasurementController
import io.adn.sdk.internal.thirdparty.omsdk.VideoAdTracking
import io.adn.sdk.internal.ui.utils.ViewVisibilityTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The main media of a native ad when it is a video: it plays while at least half of it is visible
 * and the user has not paused it, and it reports playback to the VAST trackers and to measurement.
 */
internal class NativeVideoMediaViewModel(
    val asset: NativeAdAsset.Media.Video,
    private val videoTracker: AdVideoTracker,
    private val adMeasurementController: AdMeasurementController,
    visibilityTracker: ViewVisibilityTracker = ViewVisibilityTracker(),
) : NativeMediaViewModel(visibilityTracker, adMeasurementController, asset) {

    /**
     * By default the video is not yet visible but set to play, so it starts once it becomes
     * visible. isMuted is read from externalData() only when the initial state is built, because
     * later copies carry the current value forward.
     */
    data class UiState(
        val isVisible: Boolean = false,
        val shouldPlay: Boolean = true,
        val lastPosition: Long = 0L,
        val isMuted: Boolean = externalData().isAdsMuted,
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    override fun onViewVisibilityChanged(visiblePercent: Float) {
        super.onViewVisibilityChanged(visiblePercent)
        /**
         * super runs first, so the base class's tracking sees every change. A value exactly at the
         * threshold counts as visible.
         */
        _uiState.update { it.copy(isVisible = visiblePercent >= PLAYBACK_VISIBILITY_THRESHOLD) }
    }

    fun onPlaybackStart() {
        renderingState = RenderingState.Success
        notifyMediaDisplayed()
    }

    fun onPlaybackStateChange(state: VideoState) {
        // Only Paused records a position; other states keep the last one. Measurement receives
        // true only for Playing and false for every other state.
        if (state is VideoState.Paused) _uiState.update { it.copy(lastPosition = state.lastPosition) }
        (adMeasurementController as? VideoAdTracking)?.trackPlaybackStateChange(state == VideoState.Playing)
    }

    fun onPlayerProgress(progress: PlaybackProgress) {
        videoTracker.trackProgress(progress)
        (adMeasurementController as? VideoAdTracking)?.trackPlaybackProgress(progress)
    }

    fun onMuteToggle(isMuted: Boolean) {
        // The state is updated before the trackers are told.
        _uiState.update { it.copy(isMuted = isMuted) }
        videoTracker.trackMuteState(isMuted)
        (adMeasurementController as? VideoAdTracking)?.trackMute(isMuted)
    }

    fun onPlayToggle(isPlaying: Boolean) {
        // shouldPlay records the user's choice. Visibility changes do not reset it, so a video
        // paused by the user stays paused when it scrolls back into view.
        _uiState.update { it.copy(shouldPlay = isPlaying) }
        videoTracker.trackPlaybackState(isPlaying)
    }
}
