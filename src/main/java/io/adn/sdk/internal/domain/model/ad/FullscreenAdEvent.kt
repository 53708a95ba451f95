/*
 * Models three fullscreen ad events, where only Dismiss carries data, its origin.
 */
package io.adn.sdk.internal.domain.model.ad

sealed interface FullscreenAdEvent {
  data object Impression : FullscreenAdEvent

  data class Dismiss(val origin: DismissOrigin) : FullscreenAdEvent

  data object ClickThrough : FullscreenAdEvent
}
