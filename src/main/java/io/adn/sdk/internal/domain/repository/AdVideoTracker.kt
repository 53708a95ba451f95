/*
 * Declares callbacks that report video playback progress, mute changes and play or pause changes.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.ui.PlaybackProgress

internal interface AdVideoTracker {
    fun trackProgress(progress: PlaybackProgress)
    fun trackMuteState(isMuted: Boolean)
    fun trackPlaybackState(isPlaying: Boolean)
}
