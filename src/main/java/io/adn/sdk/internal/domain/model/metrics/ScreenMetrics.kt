/*
 * Holds screen width and height, both in raw pixels and in dp.
 */
package io.adn.sdk.internal.domain.model.metrics

internal class ScreenMetrics(
  val widthPixels: Int,
  val heightPixels: Int,
  val widthDp: Int,
  val heightDp: Int
)
