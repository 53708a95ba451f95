/*
 * Names the four screen corners an element can be placed in.
 */
package io.adn.sdk.internal.domain.model.ui

internal enum class LayoutPosition {
  TopLeft,
  TopRight,
  BottomLeft,
  BottomRight
}
