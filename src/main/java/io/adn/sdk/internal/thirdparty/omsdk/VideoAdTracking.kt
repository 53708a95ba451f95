/*
 * Playback, mute and click events that a video ad player reports for measurement.
 */
package io.adn.sdk.internal.thirdparty.omsdk

import io.adn.sdk.internal.domain.model.ui.PlaybackProgress

internal interface VideoAdTracking {
    fun trackPlaybackProgress(progress: PlaybackProgress)
    fun trackMute(isMuted: Boolean)
    fun trackPlaybackStateChange(isPlaying: Boolean)
    fun trackAdClick()
}
