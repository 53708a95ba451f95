/*
 * Describes an on-screen button by its layout position and integer size and color.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal interface ButtonConfig {
    val position: LayoutPosition
    val size: Int
    val color: Int
}
