package io.adn.sdk.internal.ui.common.design.compose

import io.adn.sdk.internal.domain.model.ui.LayoutPosition

/**
 * Extension function to map LayoutPosition to SlideDirection for animations
 */
internal fun LayoutPosition.toSlideDirection(): SlideDirection {
    return when (this) {
        LayoutPosition.TopLeft, LayoutPosition.BottomLeft -> SlideDirection.LeftToRight
        LayoutPosition.TopRight, LayoutPosition.BottomRight -> SlideDirection.RightToLeft
    }
}
