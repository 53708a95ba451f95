/*
 * Derives fraction played and time left from a position and total duration, both in milliseconds.
 */
package io.adn.sdk.internal.domain.model.ui

internal data class PlaybackProgress(
  val currentPosition: Long,
  val totalDuration: Long
) {
  val percentage: Float
    get() = if (totalDuration == 0L) 0f else (currentPosition.toDouble() / totalDuration).toFloat()

  val remainingMillis: Int
    get() = (totalDuration - currentPosition).coerceAtLeast(0L).toInt()
}
