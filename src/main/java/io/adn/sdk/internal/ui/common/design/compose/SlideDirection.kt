/*
 * Names the two horizontal directions in which content can slide.
 */
package io.adn.sdk.internal.ui.common.design.compose

internal enum class SlideDirection {
    LeftToRight,
    RightToLeft
}
