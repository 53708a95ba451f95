/*
 * Models playback as playing, paused at a remembered position, or finished.
 */
package io.adn.sdk.internal.domain.model.ui

internal sealed class VideoState {

  internal data object Playing : VideoState()
  internal data class Paused(val lastPosition: Long) : VideoState()
  internal data object Finished : VideoState()
}
