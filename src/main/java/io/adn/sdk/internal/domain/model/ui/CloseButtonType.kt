/*
 * Lists three close-button styles: progress bar, countdown, or plain cross.
 */
package io.adn.sdk.internal.domain.model.ui

internal enum class CloseButtonType {
  ProgressbarWithClose,
  CountdownWithClose,
  SimpleCross,
}
