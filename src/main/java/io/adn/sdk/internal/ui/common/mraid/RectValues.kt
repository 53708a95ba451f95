/*
 * Holds a rectangle's position and size as integers, all defaulting to zero.
 */
package io.adn.sdk.internal.ui.common.mraid

internal data class RectValues(
    val left: Int = 0,
    val top: Int = 0,
    val width: Int = 0,
    val height: Int = 0
)
