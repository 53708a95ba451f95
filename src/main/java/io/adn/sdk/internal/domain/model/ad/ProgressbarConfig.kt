/*
 * Contract for a progress bar's color, held as an Int, and its layout position.
 */
package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.model.ui.LayoutPosition

internal interface ProgressbarConfig {
    val color: Int
    val position: LayoutPosition
}
